/*
 * Actions the main screen hands to its presenter: loading data, claiming the reward, and showing
 * or clearing the launcher badge.
 */
package com.peldenia.counsel.ui.main.i;

import android.content.Context;

public interface IMainPresenter {

    void registerRxBus();

    void loadActivities();

    void acceptNewUserReward(Context context);

    void showActivityDialog();

    void refreshUserInfo();

    void showShoutCutBadge(int size);

    void hideShoutCutBadge();

    void loadGoodAt();
}
