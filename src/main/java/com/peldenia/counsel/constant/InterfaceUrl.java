package com.peldenia.counsel.constant;

import com.peldenia.counsel.commons.Config;

/**
 * Addresses of the backend groups for httpPost; each is Config's base followed by the group name.
 * They are read from the setting when this class is first used.
 */
public class InterfaceUrl {
    public static String SMS = Config.getBaseUrl() + "sms";
    public static String PUSER = Config.getBaseUrl() + "puser";
    public static String THIRD = Config.getBaseUrl() + "third";
    public static String ORDER = Config.getBaseUrl() + "order";
    public static String TOOL = Config.getBaseUrl() + "tool";
}
