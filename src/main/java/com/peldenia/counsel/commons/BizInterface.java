package com.peldenia.counsel.commons;

public class BizInterface {
    /** Where uploaded pictures are served, followed by the stored name. */
    public static String OSS_LELEY_IMG_FILE_URL = Config.getOSSImageBaseUrl();
}
