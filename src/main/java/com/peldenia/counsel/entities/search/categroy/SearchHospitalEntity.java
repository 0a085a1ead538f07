/*
 * Read-only search hit whose three fields are plain strings and stay null unless filled by
 * reflection.
 */
package com.peldenia.counsel.entities.search.categroy;

/**
 * One institution found by a search.
 */
public class SearchHospitalEntity {
    private String name;
    private String liveName;
    private String photo;

    public String getName() {
        return name;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getPhoto() {
        return photo;
    }
}
