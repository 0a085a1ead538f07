package com.peldenia.counsel.entities;

/**
 * One area of the two-level area list (tool "getarealist").
 */
public class AreaItemEntity {
    public String rid;
    private String name;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }
}
