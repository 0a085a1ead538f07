// Stand-in for the maker's IM library (com.llylibrary.im, not served): the notification types the app reads.
package com.llylibrary.im.common;

public class IMMessageType {
    public static final String MSG_TYPE_10_50 = "10_50";
    public static final String MSG_TYPE_10_51 = "10_51";
    public static final String MSG_TYPE_10_52 = "10_52";
    public static final String MSG_TYPE_10_60 = "10_60";
    public static final String MSG_TYPE_10_63 = "10_63";
    public static final String MSG_TYPE_10_75 = "10_75";
}
