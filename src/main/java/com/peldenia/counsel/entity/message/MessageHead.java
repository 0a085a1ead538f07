/*
 * Holds two parallel summaries for the top of the message list, one for the consultation history
 * and one for system notices. Each has a tip text, a time and an unread count, and all six are
 * plain properties with matching getters and setters, so callers fill the object piece by piece.
 */
package com.peldenia.counsel.entity.message;

import java.io.Serializable;

/**
 * Header row of the message list: latest history and system notice tips, their times and unread counts.
 */
public class MessageHead implements Serializable {

    /**
     * The text and time strings stay null until set, so readers must allow for null.
     */
    private String message_tips;
    private String message_time;
    private String message_sys_tips;
    private String message_sys_time;
    /**
     * Both counts stay 0 until set, so an unfilled header reads as having nothing unread.
     */
    private int message_count;
    private int message_sys_count;

    public String getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(String message_tips) {
        this.message_tips = message_tips;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getMessage_sys_tips() {
        return message_sys_tips;
    }

    public void setMessage_sys_tips(String message_sys_tips) {
        this.message_sys_tips = message_sys_tips;
    }

    public String getMessage_sys_time() {
        return message_sys_time;
    }

    public void setMessage_sys_time(String message_sys_time) {
        this.message_sys_time = message_sys_time;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public int getMessage_sys_count() {
        return message_sys_count;
    }

    public void setMessage_sys_count(int message_sys_count) {
        this.message_sys_count = message_sys_count;
    }
}
