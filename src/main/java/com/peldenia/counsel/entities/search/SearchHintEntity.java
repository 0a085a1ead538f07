/*
 * Holds one suggestion string. The constructor argument becomes hitText, and the setter can
 * replace it later.
 */
package com.peldenia.counsel.entities.search;

/**
 * 搜索提示
 */
public class SearchHintEntity {
    private String hitText;

    public SearchHintEntity(String text) {
        this.hitText = text;
    }

    public String getHitText() {
        return hitText;
    }

    public void setHitText(String hitText) {
        this.hitText = hitText;
    }
}
