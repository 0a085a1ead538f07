/*
 * Both values are set before sending. Neither format nor length is checked here, so empty values
 * reach the request unchanged.
 */
package com.peldenia.counsel.entities.login;

/**
 * Request of "pfindpwdvalidate": phone number and SMS code.
 */
public class GetCodeEntity {
    private String uid;
    private String vcode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
