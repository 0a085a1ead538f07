/*
 * Collects the profile fields to send after registration; every field has a setter, and only pname
 * can also be read back.
 */
package com.peldenia.counsel.entities;

/**
 * Profile sent after registration.
 */
public class RegisterReqEntity {
    /**
     * Every field is a plain string, birthday and logintime included, so any formatting is up to
     * the caller.
     */
    private String name;
    private String pname;
    private String sex;
    private String birthday;
    private String place;
    private String idcard;
    private String logintime;
    private String ctype;
    private String companyName;
    private String companyImage;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The only getter, so pname is the one field code can inspect before sending.
     */
    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyImage(String companyImage) {
        this.companyImage = companyImage;
    }
}
