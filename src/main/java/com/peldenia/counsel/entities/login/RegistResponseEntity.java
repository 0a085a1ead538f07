/*
 * All four fields are read-only strings that stay null unless filled by reflection. logintime is
 * not parsed as a date.
 */
package com.peldenia.counsel.entities.login;

/**
 * Answer of "pregisterpwd".
 */
public class RegistResponseEntity {
    private String token;
    private String uid;
    private String logintime;
    private String userid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getUserid() {
        return userid;
    }
}
