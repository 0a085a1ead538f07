/*
 * Carries the token and user id from the answer; both are read-only here.
 */
package com.peldenia.counsel.entities;

/**
 * Answer of "bindmobile".
 */
public class LoginResponse {
    private String token;
    private String userid;

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }
}
