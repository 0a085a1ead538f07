package com.peldenia.counsel.base;

/**
 * 与 BaseTextActionBarActivity 相同的带标题栏页面。
 */
public abstract class BaseActionBarActivity extends BaseTextActionBarActivity {
}
