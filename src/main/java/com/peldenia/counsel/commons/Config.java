package com.peldenia.counsel.commons;

/**
 * The app's one server setting: the Java system property "counsel.backend.url" (the local backend
 * stand-in; tests point it at their own port). Every server address the app calls is built from it.
 */
public class Config {

    public static String getBaseUrl() {
        return System.getProperty("counsel.backend.url", "http://127.0.0.1:8848/");
    }

    public static String getOSSImageBaseUrl() {
        return getBaseUrl() + "img/";
    }

    public static String getWeixinBaseUrl() {
        return getBaseUrl() + "wx/";
    }
}
