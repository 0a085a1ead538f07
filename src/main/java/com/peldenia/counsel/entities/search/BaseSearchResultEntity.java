/*
 * Base row type for a multi-type list adapter. getItemType reports which view to use for a row,
 * and each subclass overrides it with one of the int constants below.
 */
package com.peldenia.counsel.entities.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaseSearchResultEntity  implements MultiItemEntity{
    /**
     * String codes, kept apart from the int view types. The same digit can mean different things
     * in the two groups: TYPE_DOCTOR is "2" while DOCTOR_TYPE is 0.
     */
    public static final String TEAM_FOLLOW = "1";
    public static final String TEAM_ADVISORY = "2";
    public static final String TEAM_COMMUNICATION = "3";
    public static final String TEAM_CONSULATION = "4";

    /**
     * View-type ids returned by getItemType. Subclasses that return the same id are treated as the
     * same kind of row.
     */
    public static final int DOCTOR_TYPE = 0;
    public static final int TEAM_TYPE = 1;
    public static final int HOSPITAL_TYPE = 2;
    public static final int LIVE_TYPE = 3;
    public static final int NEWS_TYPE = 4;
    public static final int VIDEO_TYPE = 5;
    public static final int DISEASE_TYPE = 6;
    public static final int NET_HOS_TYPE = 7;
    public static final int CONSULATION_DOCTOR_TYPE = 8; //在线咨询
    public static final int CONSULATION_TYPE = 9; //咨询团队
    public static final int NONE_TYPE = 17;
    public static final String TYPE_ALL = "1";
    public static final String TYPE_DOCTOR = "2";
    public static final String TYPE_TEAM = "3";
    public static final String TYPE_HOSPITAL = "4";
    public static final String TYPE_NET_HOS = "5";
    public static final String TYPE_CONSULATION_DOCTOR = "7";
    /**
     * Falls back to NONE_TYPE (17) for any subclass that does not override this.
     */
    @Override
    public int getItemType() {
        return NONE_TYPE;
    }
}
