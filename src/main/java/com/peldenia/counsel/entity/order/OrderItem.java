/*
 * Holds one order row as strings, with setters only for orderstatus and isrevaluation, so a row
 * can take a state change in place. equals compares only the identity and state fields, and
 * hashCode uses rid alone. Equal rows always share rid, so they also hash equally.
 */
package com.peldenia.counsel.entity.order;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One row of the order list. Two rows are equal when they are the same order (rid) in the same state
 * (orderstatus, isrevaluation), so an unchanged first row lets the list keep its rows on refresh.
 */
public class OrderItem implements Serializable {

    private String catalogcode;
    private String orderno;
    private String photo;
    private String doctorname;
    private String title;
    private String hospital;
    private String dept;
    private String cover;
    private String ordername;
    private String doctoruserid;
    private String servicedetailid;
    private String rid;
    private String orderstatus;
    private String isrevaluation;
    private String patientname;
    private String doctorteamid;
    private String doctorid;

    public String getCatalogcode() {
        return catalogcode;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDept() {
        return dept;
    }

    public String getCover() {
        return cover;
    }

    public String getOrdername() {
        return ordername;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public String getRid() {
        return rid;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    /**
     * Changing orderstatus or isrevaluation changes what equals returns, but not hashCode, which
     * depends only on rid.
     */
    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getIsrevaluation() {
        return isrevaluation;
    }

    public void setIsrevaluation(String isrevaluation) {
        this.isrevaluation = isrevaluation;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getDoctorteamid() {
        return doctorteamid;
    }

    public String getDoctorid() {
        return doctorid;
    }

    @Override
    public boolean equals(Object o) {
        // Also rejects null, because instanceof is false for null.
        if (!(o instanceof OrderItem)) {
            return false;
        }
        OrderItem other = (OrderItem) o;
        // TextUtils.equals treats two nulls as equal, so rows whose rid and state are all null
        // match. Example: rid "7" with status "2" and rid "7" with status "3" are unequal, even if
        // every other field matches.
        return TextUtils.equals(rid, other.rid) && TextUtils.equals(orderstatus, other.orderstatus)
                && TextUtils.equals(isrevaluation, other.isrevaluation);
    }

    @Override
    public int hashCode() {
        // Hashing rid alone stays consistent with equals, because equal rows have equal rid; a
        // null rid hashes to 0.
        return rid == null ? 0 : rid.hashCode();
    }
}
