/*
 * Declares two calls with no implementation here: one returns an unread count and the other
 * navigates.
 */
package com.peldenia.counsel.ui.home.i;

/**
 * 主页面提供给各个标签页的操作。
 */
public interface IMainAction {
    int obtainUnreadSystemMessageCount();

    void gotoHealtyFragment();
}
