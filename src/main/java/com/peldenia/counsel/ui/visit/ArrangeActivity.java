/*
 * Follow-up list on top of MeListActivity. load posts "pfollowuplist" for a list of FollowupInfo.
 * Each row's title is doctortag, and its detail is patienttag followed by one line per stuff.
 */
package com.peldenia.counsel.ui.visit;

import com.google.gson.reflect.TypeToken;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.user.FollowupInfo;
import com.peldenia.counsel.ui.user.MeListActivity;

import java.util.List;

/**
 * 随访安排：律师为用户安排的随访，每条的标签和填写项。
 */
public class ArrangeActivity extends MeListActivity<FollowupInfo> {

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.me_followup));
        super.initView();
    }

    @Override
    protected void load() {
        post("pfollowuplist", new TypeToken<List<FollowupInfo>>() {
        }.getType());
    }

    @Override
    protected String title(FollowupInfo item) {
        return item.doctortag;
    }

    @Override
    protected String detail(FollowupInfo item) {
        // With patienttag "A" and stuffs x=1 and y=2, the detail reads "A", then "x：1", then "y：2"
        // on separate lines; stuffs must not be null.
        StringBuilder text = new StringBuilder(item.patienttag);
        for (FollowupInfo.Stuffs stuff : item.stuffs) {
            text.append("\n").append(stuff.stuffname).append("：").append(stuff.value);
        }
        return text.toString();
    }
}
