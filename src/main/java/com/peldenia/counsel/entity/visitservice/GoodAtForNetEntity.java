package com.peldenia.counsel.entity.visitservice;

/**
 * A good-at field from the server: code is what lawyer entries carry, type the text shown for it.
 */
public class GoodAtForNetEntity {
    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
