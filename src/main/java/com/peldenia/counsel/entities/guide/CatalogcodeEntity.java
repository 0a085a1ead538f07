/*
 * Holds a single catalog code string for a consultation type, with a plain getter and setter.
 */
package com.peldenia.counsel.entities.guide;

/**
 * 问诊类型实体
 */
@Deprecated
public class CatalogcodeEntity {
    private String catalogcode;

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }
}
