/*
 * Holds one consultation history row as plain strings plus an unread counter. Every field has a
 * getter, and the unread count is the only field with a setter, so it is the only one that can be
 * changed afterwards.
 */
package com.peldenia.counsel.entity.message;

import java.io.Serializable;

/**
 * One row of the consultation history; servicestatus "0".."4" is not started, ongoing, completed,
 * cancelled, returned.
 */
public class AdviceHistory implements Serializable {

    private String doctorphoto;
    private String catalogcode;
    private String doctorname;
    private String dept;
    private String time;
    private String servicestatus;
    /**
     * Defaults to 0 until set, so a row whose count was never filled reads as having nothing
     * unread.
     */
    private int unreadcount;

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDept() {
        return dept;
    }

    public String getTime() {
        return time;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public int getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(int unreadcount) {
        this.unreadcount = unreadcount;
    }
}
