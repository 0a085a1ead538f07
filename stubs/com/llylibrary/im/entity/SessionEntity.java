// Stand-in for the maker's IM library (com.llylibrary.im, not served): one IM session and its unread count.
package com.llylibrary.im.entity;

public class SessionEntity {
    private String sessionId;
    private int unreadMessageCount;

    public String getSessionId() {
        return sessionId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
