package com.peldenia.counsel.base;

import android.view.View;

/**
 * 自带标题栏的页面：子类给出标题栏视图，或返回 null 后自己 setContentView（布局自带标题栏，
 * 放入内容区，加载/错误视图仍盖在其上）。
 */
public abstract class BasePtActivity extends BaseTextActionBarActivity {
    @Override
    protected abstract View setMyActionBarView();

    @Override
    public void setContentView(int layoutResID) {
        hideActionBar();
        getMyRootView().addView(getLayoutInflater().inflate(layoutResID, getMyRootView(), false), 0);
    }
}
