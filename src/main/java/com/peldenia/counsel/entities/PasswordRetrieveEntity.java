package com.peldenia.counsel.entities;

/**
 * Request of "pfindpwdnew": phone number, new password hash and SMS code.
 */
public class PasswordRetrieveEntity {
    private String uid;
    private String pwd;
    private String vcode;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
