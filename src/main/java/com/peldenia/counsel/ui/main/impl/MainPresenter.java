/*
 * Connects the main view with a MainModel that it creates and that calls back into it, and gives
 * every request's Subscription to the view. Claiming the reward needs a login; without one the
 * login page opens. Success shows a message, sets a flag and asks the view for fresh user info.
 * The bus listener from registerRxBus then opens the VIP service list on the next
 * UserSpaceBussiness event. Without registerRxBus that navigation never happens.
 */
package com.peldenia.counsel.ui.main.impl;

import android.content.Context;

import com.leley.base.app.RxBus;
import com.peldenia.counsel.entity.user.UserSpaceBussiness;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.main.i.IMainModel;
import com.peldenia.counsel.ui.main.i.IMainPresenter;
import com.peldenia.counsel.ui.main.i.IMainView;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.Subscription;
import rx.functions.Action1;

public class MainPresenter implements IMainPresenter {

    private final IMainView view;
    private final IMainModel model;
    /**
     * True only between a successful reward claim and the next UserSpaceBussiness event.
     */
    private boolean isNewUserActivity = false;

    public MainPresenter(IMainView view) {
        this.view = view;
        model = new MainModel(this);
    }

    @Override
    public void registerRxBus() {
        Subscription subscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof UserSpaceBussiness && isNewUserActivity) {
                    // Cleared first so later user-info events that are not tied to a claim do not
                    // navigate again.
                    isNewUserActivity = false;
                    view.gotoVipServiceListPage();
                }
            }
        });

        view.addSubscription(subscription);
    }

    @Override
    public void loadActivities() {
        view.addSubscription(model.requestActivities());
    }

    @Override
    public void acceptNewUserReward(Context context) {
        if (LoginHelper.isLogin()){
            view.addSubscription(model.requestAcceptReWard());
        }else {
            view.gotoLoginPage();
        }

    }

    @Override
    public void showActivityDialog() {
        view.showActivitiesDialog();
    }

    @Override
    public void refreshUserInfo() {
        view.showToast("新手特权领取成功");
        // Set before obtainUserInfo so an event arriving from that refresh already sees it.
        isNewUserActivity = true;
        view.obtainUserInfo();
    }

    @Override
    public void showShoutCutBadge(int size) {
        ShortcutBadger.applyCount(view.getContext(), size);
    }

    @Override
    public void hideShoutCutBadge() {
        ShortcutBadger.removeCount(view.getContext());
    }

    @Override
    public void loadGoodAt() {
        view.addSubscription(model.requestGoodAt());
    }
}
