package com.peldenia.counsel.commons;

public class Constants {
    /**
     * Preference key of the free VIP page address, kept for use before the account data arrives.
     */
    public static final String FREE_VIP_URL = "free_vip_url";
    /**
     * Terminal type sent as ctype: "a" for Android.
     */
    public static final String TERMINAL_TYPE = "a";
}
