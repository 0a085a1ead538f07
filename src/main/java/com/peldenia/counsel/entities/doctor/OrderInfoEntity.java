package com.peldenia.counsel.entities.doctor;

import java.io.Serializable;

/**
 * A paid order: its number and its service details.
 */
public class OrderInfoEntity implements Serializable {
    private String orderno;
    private String[] servicedetailid;

    public String getOrderno() {
        return orderno;
    }

    public String[] getServicedetailid() {
        return servicedetailid;
    }
}
