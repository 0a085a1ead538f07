package com.peldenia.counsel.entity.order;

import java.io.Serializable;

/**
 * One coupon of the user (activitieslist); rid is the activitiesid sent with paywithbanance.
 */
public class CouponEntity implements Serializable {

    private String rid;
    private String name;
    private String price;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
