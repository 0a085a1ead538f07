package com.peldenia.counsel.entities;

/**
 * Request of "smsvalidator": phone number, purpose ("register", "returnpwd", "thirdlogin") and
 * user type.
 */
public class GetSmsValidatorReqEntity {
    private String uid;
    private String type;
    private String usertype;

    public GetSmsValidatorReqEntity(String uid, String type, String usertype) {
        this.uid = uid;
        this.type = type;
        this.usertype = usertype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
