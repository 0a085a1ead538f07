/*
 * Serializable holder of the signed-in user's data, with one String, getter and setter per field,
 * so Login can extend it and instances can be stored or passed in an Intent without conversion.
 * The fields cover the session ids and token, personal data and the linked company, and none is
 * checked or defaulted. No serialVersionUID is declared, so an instance serialized before any
 * field change no longer reads back after it, for Login as well.
 */
package com.peldenia.counsel.entity.login;

import java.io.Serializable;

/**
 * The signed-in user as cached by UserManager, one String per stored preference.
 */
public class User implements Serializable {

    private String token;
    private String name;
    private String sex;
    /**
     * Birth date as text, so age or format checks belong to the caller.
     */
    private String birthdate;
    private String place;
    /**
     * Identity number kept as plain text, so it travels wherever this object is serialized.
     */
    private String idcard;
    private String uid;
    private String userid;
    private String logintime;
    private String headphoto;
    /**
     * Kept as a String, so any numeric use needs parsing first.
     */
    private String doctornum;
    private String companyName;
    private String companyImage;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getDoctornum() {
        return doctornum;
    }

    public void setDoctornum(String doctornum) {
        this.doctornum = doctornum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyImage() {
        return companyImage;
    }

    public void setCompanyImage(String companyImage) {
        this.companyImage = companyImage;
    }
}
