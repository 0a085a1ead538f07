/*
 * Screen contract the healthy presenter drives: loading and error states, a refresh with wrapped
 * label lists, and Subscription tracking.
 */
package com.peldenia.counsel.ui.healthy.view;

import com.peldenia.counsel.entities.healthy.HealthUtilEntity;

import rx.Subscription;

public interface IHealthyView {
    void showLoading();
    void hideLoading();
    void showMessageTip(boolean show);
    void showNetError();
    void refreshUI(HealthUtilEntity healthUtilEntity);
    void addSubscription(Subscription mSubscription);
}
