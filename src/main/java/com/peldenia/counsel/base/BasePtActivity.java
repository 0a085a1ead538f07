package com.peldenia.counsel.base;

import android.view.View;

/**
 * 自带标题栏的页面：子类给出标题栏视图，或返回 null 后自己 setContentView。
 */
public abstract class BasePtActivity extends BaseTextActionBarActivity {
    @Override
    protected abstract View setMyActionBarView();
}
