/*
 * Runs the main screen's three requests and reports results back through the presenter it was
 * built with. An activity check opens the reward dialog, and a successful reward claim triggers a
 * user refresh. The expertise list is copied into the map held by the GoodAtNotify singleton,
 * keyed by code. Each method returns its Subscription so the presenter can pass it to the view.
 */
package com.peldenia.counsel.ui.main.impl;

import com.leley.app.entity.EmptyEntity;
import com.leley.base.api.ResonseObserver;
import com.peldenia.counsel.api.MainDao;
import com.peldenia.counsel.api.UserDao;
import com.peldenia.counsel.entities.main.NewUserActivityEntity;
import com.peldenia.counsel.entity.visitservice.GoodAtForNetEntity;
import com.peldenia.counsel.ui.main.i.IMainModel;
import com.peldenia.counsel.ui.main.i.IMainPresenter;
import com.peldenia.counsel.ui.visitservice.helper.GoodAtNotify;

import java.util.List;

import rx.Subscription;

public class MainModel implements IMainModel {
    private final IMainPresenter presenter;

    public MainModel(IMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Subscription requestActivities() {
        return MainDao.CheckActivities().subscribe(new ResonseObserver<NewUserActivityEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(NewUserActivityEntity activityEntity) {
                // Only the exact string "1" opens the dialog; a null entity or any other value
                // does nothing.
                if (activityEntity != null && "1".equals(activityEntity.getIsdisplay())) {
                    presenter.showActivityDialog();
                }
            }
        });
    }

    @Override
    public Subscription requestAcceptReWard() {
        return MainDao.openactivityvip().subscribe(new ResonseObserver<EmptyEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(EmptyEntity entity) {
                // The reward response body is ignored; reaching onNext is enough to refresh.
                presenter.refreshUserInfo();
            }
        });
    }

    @Override
    public Subscription requestGoodAt() {
        return UserDao.goodatlist().subscribe(new com.peldenia.api.ResonseObserver<List<GoodAtForNetEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<GoodAtForNetEntity> goodAtForNetEntities) {
                // A null or empty list keeps the previous map. Otherwise the map is cleared and
                // refilled, and two entries with the same code leave only the later one.
                if (null != goodAtForNetEntities && !goodAtForNetEntities.isEmpty()) {
                    GoodAtNotify.getInstance().getGoodAtHashMap().clear();
                    for (GoodAtForNetEntity goodAtForNetEntity : goodAtForNetEntities) {
                        GoodAtNotify.getInstance().getGoodAtHashMap().put(goodAtForNetEntity.getCode(), goodAtForNetEntity);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }
}
