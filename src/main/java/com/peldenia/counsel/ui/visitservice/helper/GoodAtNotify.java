/*
 * Process-wide singleton holding one HashMap of GoodAtForNetEntity. getGoodAtHashMap returns the
 * live map itself, so what one caller puts in, every other caller sees.
 */
package com.peldenia.counsel.ui.visitservice.helper;

import com.peldenia.counsel.entity.visitservice.GoodAtForNetEntity;

import java.util.HashMap;

/**
 * 擅长领域的缓存，以编码为键，启动时由主页面填充。
 */
public class GoodAtNotify {
    private static final GoodAtNotify INSTANCE = new GoodAtNotify();
    private final HashMap<String, GoodAtForNetEntity> goodAtHashMap = new HashMap<String, GoodAtForNetEntity>();

    public static GoodAtNotify getInstance() {
        return INSTANCE;
    }

    public HashMap<String, GoodAtForNetEntity> getGoodAtHashMap() {
        return goodAtHashMap;
    }
}
