/*
 * Read-only holder for one appointment's detail. Every field, including price, date, time and
 * createtime, is a String, so any number or date parsing happens in the caller. No setter or
 * constructor takes values, so each field stays null unless filled by reflection.
 */
package com.peldenia.counsel.entities.appointment;

/**
 * Detail of one appointment; status "1" succeeded, "2" failed.
 */
public class MyAppointmentDetailEntity {
    /**
     * Status is a text code, so compare it with equals rather than ==; the class does not define
     * meanings for codes beyond the two in its comment.
     */
    private String status;
    private String doctorphoto;
    private String doctorname;
    private String doctortitle;
    private String hospitalname;
    private String deptname;
    private String date;
    private String time;
    private String guideinfo;
    private String refundinfo;
    private String patientname;
    private String cardno;
    /**
     * Price is plain text, and this class enforces no currency or number format.
     */
    private String price;
    private String createtime;
    private String remark;

    public String getStatus() {
        return status;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDoctortitle() {
        return doctortitle;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public String getDeptname() {
        return deptname;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getGuideinfo() {
        return guideinfo;
    }

    public String getRefundinfo() {
        return refundinfo;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getCardno() {
        return cardno;
    }

    public String getPrice() {
        return price;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getRemark() {
        return remark;
    }
}
