package com.peldenia.counsel.entities;

/**
 * Request of "pregisterpwd": phone number, SMS code, password hash and terminal type.
 */
public class CheckPhoneCodeReqEntity {
    private String uid;
    private String vcode;
    private String pwd;
    private String ctype;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }
}
