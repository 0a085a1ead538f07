package com.peldenia.counsel.commons;

/**
 * The app's server setting: the Java system property "counsel.backend.url" (the local backend
 * stand-in; tests point it at their own port). Every server address the app calls is built from it.
 * The pages that the code opens on its own web host (WEB_HOST) are loaded from the web setting, the
 * system property "counsel.web.url", by default the backend setting (whose stand-in serves them).
 */
public class Config {

    /** The web host that the code's own page addresses name; no run calls it: its pages come from getWebBaseUrl(). */
    public static final String WEB_HOST = "http://203.0.113.10/";

    public static String getBaseUrl() {
        return System.getProperty("counsel.backend.url", "http://127.0.0.1:8848/");
    }

    /** Where the pages of WEB_HOST are loaded from. */
    public static String getWebBaseUrl() {
        return System.getProperty("counsel.web.url", getBaseUrl());
    }

    public static String getOSSImageBaseUrl() {
        return getBaseUrl() + "img/";
    }

    public static String getWeixinBaseUrl() {
        return getBaseUrl() + "wx/";
    }
}
