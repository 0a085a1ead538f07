/*
 * Request body for a quick question, built through setters only. The caller fills whichever of the
 * six fields apply, and any field left unset stays null.
 */
package com.peldenia.counsel.entities.guide;

/**
 * A quick question to submit.
 */
public class GuidanceOrderEntity {
    private String agentid;
    private String text;
    private String cvorderid;
    /**
     * Service type, department and place are plain strings, and no allowed values are checked
     * here.
     */
    private String serviceType;
    private String deptid;
    private String place;

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCvorderid(String cvorderid) {
        this.cvorderid = cvorderid;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
