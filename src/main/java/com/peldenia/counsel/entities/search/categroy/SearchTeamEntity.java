/*
 * Read-only team search hit. serviceCount is text, not a number, so counting or sorting needs
 * parsing by the caller. type is also raw text whose values this class does not fix.
 */
package com.peldenia.counsel.entities.search.categroy;

/**
 * One team found by a search.
 */
public class SearchTeamEntity {
    private String name;
    private String hospital;
    private String dept;
    private String info;
    private String serviceCount;
    private String photo;
    private String type;

    public String getName() {
        return name;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDept() {
        return dept;
    }

    public String getInfo() {
        return info;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    public String getPhoto() {
        return photo;
    }

    public String getType() {
        return type;
    }
}
