/*
 * Presenter for the healthy screen. One load call picks between the first-level group query and a
 * label's second-level query. It wraps the resulting list in a fresh HealthUtilEntity and hands it
 * to the view. Subscriptions go to the view for tracking, and destroy drops both view and model.
 */
package com.peldenia.counsel.ui.healthy.presenter;

import com.peldenia.api.ResonseObserver;
import com.peldenia.counsel.entities.healthy.HealthUtilEntity;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.entities.healthy.SecondLabelEntity;
import com.peldenia.counsel.ui.healthy.model.IHealthyModel;
import com.peldenia.counsel.ui.healthy.model.ImplHealthyModel;
import com.peldenia.counsel.ui.healthy.view.IHealthyView;

import java.util.List;

public class ImplHealthyPresenter implements IHealthyPresenter {
    IHealthyView mView;
    IHealthyModel mModel;

    public ImplHealthyPresenter(IHealthyView view) {
        this.mView = view;
        // The model is always the HealthyDao-backed ImplHealthyModel, built here rather than
        // injected.
        this.mModel = new ImplHealthyModel();
    }

    @Override
    public void loadHealthyData(boolean bSecondFragment, String laybelId) {
        // Loading is shown before either branch, so both requests share one indicator.
        mView.showLoading();
        if (bSecondFragment) {
            // When bSecondFragment is true, laybelId picks the label whose children are fetched;
            // otherwise laybelId is ignored.
            mView.addSubscription(mModel.loadSecondLabelData(laybelId, new ResonseObserver<List<SecondLabelEntity>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(List<SecondLabelEntity> labelEntities) {
                    HealthUtilEntity healthUtilEntity = new HealthUtilEntity();
                    // Only the second-label list of the new holder is filled, so refreshUI
                    // receives an entity whose first-label list is left as constructed.
                    healthUtilEntity.getSecondLabels().addAll(labelEntities);
                    mView.hideLoading();
                    mView.refreshUI(healthUtilEntity);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // On failure the view is told of a network error instead of being refreshed.
                    mView.showNetError();
                }
            }));
        } else {
            mView.addSubscription(mModel.loadHealthyData(new ResonseObserver<List<HealthyGroupEntity>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(List<HealthyGroupEntity> entities) {
                    HealthUtilEntity healthUtilEntity = new HealthUtilEntity();
                    healthUtilEntity.getFristLabels().addAll(entities);
                    mView.hideLoading();
                    mView.refreshUI(healthUtilEntity);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.showNetError();
                }
            }));
        }

    }

    @Override
    public void destroy() {
        mView = null;
        mModel = null;
    }
}
