package com.peldenia.counsel.entities;

import java.io.Serializable;

/**
 * One profile field to edit: state is its label, date its current value.
 */
public class UserSpaceInfoEntity implements Serializable {
    private String state;
    private String date;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
