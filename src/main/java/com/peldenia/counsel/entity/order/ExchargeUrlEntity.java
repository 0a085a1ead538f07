package com.peldenia.counsel.entity.order;

import java.io.Serializable;

/**
 * Address of the coupon exchange page (html action mobileexchangeurl).
 */
public class ExchargeUrlEntity implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
