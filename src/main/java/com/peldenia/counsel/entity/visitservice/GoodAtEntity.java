/*
 * A fixed, ordered lookup table that maps string keys "0" to "10", plus one last non-numeric key,
 * to label styles. Each style holds a background drawable, a text colour and a Chinese and an
 * English language name. getLanguage picks which of the two names to show from the app's current
 * language setting.
 */
package com.peldenia.counsel.entity.visitservice;

import android.text.TextUtils;

import com.peldenia.counsel.R;
import com.peldenia.counsel.utils.language.MultiLanguageUtil;

import java.util.LinkedHashMap;

public class GoodAtEntity {
    /**
     * Filled once by the static block when the class loads. A LinkedHashMap keeps insertion order,
     * so iterating it yields "0" through "10" and then the last entry.
     */
    public static LinkedHashMap<String,GoodLaybelEntity> hashMap;
    static {
        hashMap = new LinkedHashMap<>();
        // Colours are given as signed int colour values.
        hashMap.put("0",new GoodLaybelEntity(R.drawable.laybel_law_good_cn_shape, -11511560, "中文","Chinese"));
        hashMap.put("1",new GoodLaybelEntity(R.drawable.laybel_law_good_english_shape,-703579, "英语","English"));
        hashMap.put("2",new GoodLaybelEntity(R.drawable.laybel_law_good_fyu_shape,-1137349, "法语","French"));
        hashMap.put("3",new GoodLaybelEntity(R.drawable.laybel_law_good_xibanyanyu_shape,-16141225, "西班牙语","Spanish"));
        hashMap.put("4",new GoodLaybelEntity(R.drawable.laybel_law_good_eyu_shape,-11495179, "俄语","Russian"));
        hashMap.put("5",new GoodLaybelEntity(R.drawable.laybel_law_good_deyu_shape, -11495179,"德语","German"));
        hashMap.put("6",new GoodLaybelEntity(R.drawable.laybel_law_good_putaoyayu_shape,-4864496, "葡萄牙语","Portuguese"));
        hashMap.put("7",new GoodLaybelEntity(R.drawable.laybel_law_good_alaboyu_shape,-6606618, "阿拉伯语","Arabic"));
        hashMap.put("8",new GoodLaybelEntity(R.drawable.laybel_law_good_yindiyu_shape, -1786089,"印地语","Hindi"));
        hashMap.put("9",new GoodLaybelEntity(R.drawable.laybel_law_good_hanyu_shape,-14109971, "韩语","Korean"));
        hashMap.put("10",new GoodLaybelEntity(R.drawable.laybel_law_good_riyu_shape, -12144120,"日语","Japanese"));
        // Both names are empty here, so getLanguage returns an empty string in either language
        // mode.
        hashMap.put("其他",new GoodLaybelEntity(R.drawable.laybel_law_good_normal_shape, -12423426,"",""));

    }


    /**
     * One label style. The map above holds shared instances, so any setter called on an entry
     * changes it for every later reader of that key.
     */
    public static class GoodLaybelEntity{
        int backgroundRes;
        int textColor;
        String language;
        String languageEng;

        public GoodLaybelEntity(int backgroundRes, int textColor, String language,String languageEng) {
            this.backgroundRes = backgroundRes;
            this.textColor = textColor;
            this.language = language;
            this.languageEng = languageEng;
        }

        public String getLanguageEng() {
            return languageEng;
        }

        public void setLanguageEng(String languageEng) {
            this.languageEng = languageEng;
        }

        public String getLanguage() {
            // TextUtils.isEmpty is true for both null and "", so a missing English name falls back
            // to the Chinese one. For example, key "1" gives "英语" when the app is in Simplified
            // Chinese and "English" otherwise.
            if(MultiLanguageUtil.getInstance().isSimplified_chinese()||TextUtils.isEmpty(languageEng)){
                return language;
            }else{
                return languageEng;
            }

        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

}
