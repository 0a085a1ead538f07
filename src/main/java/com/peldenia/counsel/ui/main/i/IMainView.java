/*
 * Callbacks the presenter uses to drive the main screen: dialogs, navigation, toasts, user
 * refresh, and holding request Subscriptions.
 */
package com.peldenia.counsel.ui.main.i;

import android.content.Context;

import rx.Subscription;

public interface IMainView {

    void loadActivities();

    void acceptNewUserReward();

    void showActivitiesDialog();

    Context getContext();

    void gotoVipServiceListPage();

    void gotoLoginPage();

    void showToast(String string);

    void obtainUserInfo();

    void addSubscription(Subscription subscription);
}
