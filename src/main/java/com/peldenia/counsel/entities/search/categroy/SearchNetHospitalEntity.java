/*
 * Read-only row of an online-expert search result. Every field except onlineState is a String,
 * including averagetag and doctortag, so any numeric use of them happens in the caller after
 * parsing.
 */
package com.peldenia.counsel.entities.search.categroy;

/**
 * One online expert found by a search; onlineState 1 free, 0 busy.
 */
public class SearchNetHospitalEntity {
    private String doctorId;
    private String userName;
    private String photo;
    private String title;
    private String hospital;
    private String goodat;
    private String averagetag;
    private String doctortag;
    private String teamid;
    /**
     * An int, so a missing value reads as 0, which the class comment counts as busy. Values other
     * than 0 and 1 are not described.
     */
    private int onlineState;

    public String getDoctorId() {
        return doctorId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getAveragetag() {
        return averagetag;
    }

    public String getDoctortag() {
        return doctortag;
    }

    public String getTeamid() {
        return teamid;
    }

    public int getOnlineState() {
        return onlineState;
    }
}
