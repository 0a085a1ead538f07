/*
 * Adapts the base page for layouts that carry their own title bar and may have an empty_layout.
 * Loading state goes to that layout when it is present, and to the base loading view otherwise.
 */
package com.peldenia.counsel.base;

import android.view.View;

import com.leley.base.view.EmptyLayout;
import com.peldenia.counsel.R;

/**
 * 自带标题栏的页面：子类给出标题栏视图，或返回 null 后自己 setContentView（布局自带标题栏，
 * 放入内容区，加载/错误视图仍盖在其上）。布局有自己的 empty_layout 时，加载状态由它显示：
 * 加载中、隐藏（无数据由页面自己设置），每次新的加载都先清掉上次的状态。
 */
public abstract class BasePtActivity extends BaseTextActionBarActivity {
    @Override
    protected abstract View setMyActionBarView();

    @Override
    public void setContentView(int layoutResID) {
        // The layout's own bar replaces the default one. super.setContentView is not called, so
        // the base frame stays in place, and index 0 keeps the loading and error overlays above
        // the layout.
        hideActionBar();
        getMyRootView().addView(getLayoutInflater().inflate(layoutResID, getMyRootView(), false), 0);
    }

    @Override
    public void showLoadingView() {
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        if (emptyLayout == null) {
            super.showLoadingView();
        } else {
            hideErrorView();
            emptyLayout.setType(2);
        }
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        if (emptyLayout != null) {
            emptyLayout.setType(4);
        }
    }
}
