package com.peldenia.counsel.entities.doctor;

/**
 * The chosen city, kept as JSON in the preferences.
 */
public class CurrentCity {
    private String cid;
    private String pid;
    private String city;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
