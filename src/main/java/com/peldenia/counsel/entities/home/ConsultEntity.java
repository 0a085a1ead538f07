/*
 * Serializable record of one consultation that can be put into an Intent or Bundle to open the
 * chat. All twelve fields are Strings with plain getters and setters, so ids, status and times
 * carry no type or range checks. No serialVersionUID is declared, so the JVM derives one from the
 * class shape. Adding or removing a member changes that value, and an instance serialized before
 * the change then fails to read back.
 */
package com.peldenia.counsel.entities.home;

import java.io.Serializable;

/**
 * One consultation, opened in the chat.
 */
public class ConsultEntity implements Serializable {
    private String rid;
    private String sessionid;
    private String userid;
    private String doctoruserid;
    /**
     * A single id here, whereas OrderInfoEntity carries an array of them, so copying from an order
     * means picking one element.
     */
    private String servicedetailid;
    private String doctorphoto;
    /**
     * Has the same name and type as OrderInfoEntity's catalogcode, so copying between them is a
     * plain string assignment.
     */
    private String catalogcode;
    private String doctorname;
    /**
     * Status as raw text, for which this class fixes no set of values; compare it with equals.
     */
    private String servicestatus;
    /**
     * Start and end times are unparsed strings, so any ordering or duration must be computed by
     * the reader after parsing.
     */
    private String starttime;
    private String endtime;
    private String patientname;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public void setServicedetailid(String servicedetailid) {
        this.servicedetailid = servicedetailid;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public void setDoctorphoto(String doctorphoto) {
        this.doctorphoto = doctorphoto;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public void setServicestatus(String servicestatus) {
        this.servicestatus = servicestatus;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }
}
