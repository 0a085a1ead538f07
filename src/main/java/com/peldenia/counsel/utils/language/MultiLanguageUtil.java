package com.peldenia.counsel.utils.language;

import android.text.TextUtils;

import com.peldenia.counsel.PTApplication;
import com.peldenia.counsel.utils.PrefUtils;

import java.util.Locale;

/**
 * The language the app shows its content in. It is kept in the preferences under SAVE_LANGUAGE
 * as a locale string ("zh_CN", "en"); unset means simplified Chinese.
 */
public class MultiLanguageUtil {
    public static final String SAVE_LANGUAGE = "save_language";
    private static final MultiLanguageUtil instance = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    public boolean isSimplified_chinese() {
        String language = PrefUtils.getString(PTApplication.getInstance(), SAVE_LANGUAGE);
        return TextUtils.isEmpty(language) || Locale.SIMPLIFIED_CHINESE.toString().equals(language);
    }
}
