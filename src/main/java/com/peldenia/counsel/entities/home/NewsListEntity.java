/*
 * Read-only banner data with no setters, so each field is null unless filled by reflection. code
 * and url are plain strings with no validation.
 */
package com.peldenia.counsel.entities.home;

/**
 * One banner of the home page.
 */
public class NewsListEntity {
    private String title;
    private String titlepic;
    private String code;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
