/*
 * Screen that only sets the me_suggestion action bar title; setMyContentView returns null, so it
 * supplies no content view.
 */
package com.peldenia.counsel.ui.user;

import android.view.View;

import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;

/**
 * 意见反馈：代码只给出了它的名字，页面只有标题。
 */
public class ForYourAdviseActivity extends BaseTextActionBarActivity {

    @Override
    protected View setMyContentView() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.me_suggestion));
    }
}
