package com.peldenia.counsel.entities.doctor;

import java.io.Serializable;

/**
 * An order to pay or just paid: its number, service details, amount and catalog.
 */
public class OrderInfoEntity implements Serializable {
    private String orderno;
    private String[] servicedetailid;
    private String price;
    private String catalogcode;
    private String doctorname;

    public String getOrderno() {
        return orderno;
    }

    public String[] getServicedetailid() {
        return servicedetailid;
    }

    public String getPrice() {
        return price;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public String getDoctorname() {
        return doctorname;
    }
}
