package com.peldenia.counsel.entity.order;

import java.io.Serializable;

/**
 * What the share board shows for a lawyer: title, text, link and picture.
 */
public class OrderShareEntity implements Serializable {

    private String title;
    private String content;
    private String url;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPhoto() {
        return photo;
    }
}
