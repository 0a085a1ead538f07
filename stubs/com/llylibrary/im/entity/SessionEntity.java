// Stand-in for the maker's IM library (com.llylibrary.im, not served): one IM session as the backend's IM
// stand-in lists it: its unread count and last message, and ext, the app's own data of the session (here
// the consult: lawyer, service, status).
package com.llylibrary.im.entity;

import com.google.gson.JsonObject;

public class SessionEntity {
    private String sessionId;
    private int unreadMessageCount;
    private String lastmessage;
    private String lastmsgid;
    private String lasttype;
    private String time;
    private JsonObject ext;

    public String getSessionId() {
        return sessionId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** The last message's text, or a label such as "[ 语音 ]" for other types. */
    public String getLastmessage() {
        return lastmessage;
    }

    public String getLastmsgid() {
        return lastmsgid;
    }

    public String getLasttype() {
        return lasttype;
    }

    /** Time of the last message (the start of the consult when it has none). */
    public String getTime() {
        return time;
    }

    public JsonObject getExt() {
        return ext;
    }
}
