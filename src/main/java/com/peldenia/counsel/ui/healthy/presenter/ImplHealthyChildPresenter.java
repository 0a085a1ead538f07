/*
 * Presenter for a child list. Each action starts an RxJava request, registers its Subscription
 * with the view, and reports back through the view. It passes along the list position it was
 * given, so the view can update that row. The view is held until destroy clears it.
 */
package com.peldenia.counsel.ui.healthy.presenter;

import android.text.TextUtils;

import com.leley.app.entity.EmptyEntity;
import com.leley.base.api.ResonseObserver;
import com.leley.live.api.LiveDao;
import com.leley.live.entity.Live;
import com.leley.live.entity.LiveDetailEntity;
import com.peldenia.counsel.api.HealthyDao;
import com.peldenia.counsel.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.counsel.ui.healthy.view.IHealthyChildView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImplHealthyChildPresenter implements IHealthyChildPresenter {

    /**
     * Every callback below dereferences it, so it must still be set when a response arrives.
     */
    IHealthyChildView mView;


    public ImplHealthyChildPresenter(IHealthyChildView view) {
        this.mView = view;
    }

    @Override
    public void addConsultClickNum(HealthyMsgItemEntity entity, final int position) {
        // Only a successful response triggers a refresh, and position is the caller's row index,
        // forwarded untouched.
        mView.addSubscription(HealthyDao.addclicknum(entity.getRid()).subscribe(new ResonseObserver<EmptyEntity>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onNext(EmptyEntity emptyEntity) {
                mView.refreshConsultClickNum(position);
            }
        }));
    }

    @Override
    public void obtainLiveDetail(final Live live, final int position) {
        if (live != null) {
            String liveId = String.valueOf(live.getId());
            if (!TextUtils.isEmpty(liveId)) {
                mView.showLoading();
                // Network work runs on the io scheduler, and results are delivered on the Android
                // main thread, where the view can touch widgets.
                Subscription mSubscription = LiveDao.getlivedetail(liveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new com.peldenia.api.ResonseObserver<LiveDetailEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Loading is hidden on error as well as on success, so the indicator shown
                        // above does not stay up.
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(LiveDetailEntity liveDetailEntity) {
                        mView.hideLoading();
                        mView.onLiveDetailSuccess(liveDetailEntity, live,position);
                    }
                });
                mView.addSubscription(mSubscription);
            }
        }
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
