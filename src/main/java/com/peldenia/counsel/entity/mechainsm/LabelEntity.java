package com.peldenia.counsel.entity.mechainsm;

import java.io.Serializable;

/**
 * One institution category tab: type "1" lists content, any other type lists institutions of typeId.
 */
public class LabelEntity implements Serializable {

    private String title;
    private String type;
    private String typeId;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }
}
