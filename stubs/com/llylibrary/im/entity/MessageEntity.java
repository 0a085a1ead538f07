// Stand-in for the maker's IM library (com.llylibrary.im, not served): one message of a session; from is the
// sender's user id ("system" for notices), type an IMMessageManager.MessageType name or a notice type.
package com.llylibrary.im.entity;

public class MessageEntity {
    private String msgId;
    private String sessionId;
    private String from;
    private String type;
    private String content;
    private String time;

    public String getSessionId() {
        return sessionId;
    }

    public String getFrom() {
        return from;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
