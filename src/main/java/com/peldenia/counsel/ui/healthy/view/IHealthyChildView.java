/*
 * Callbacks the child presenter drives: loading state, live detail results, per-row click
 * refreshes, and a Subscription sink.
 */
package com.peldenia.counsel.ui.healthy.view;

import com.leley.live.entity.Live;
import com.leley.live.entity.LiveDetailEntity;

import rx.Subscription;

public interface IHealthyChildView {
    void showLoading();
    void hideLoading();
    void onLiveDetailSuccess(LiveDetailEntity liveDetailEntity, Live liveInfo,int position);
    void refreshConsultClickNum(int position);
    void addSubscription(Subscription mSubscription);
}
