/*
 * Implements the model by subscribing the caller's observer straight to the HealthyDao queries,
 * with no scheduling, caching or mapping added.
 */
package com.peldenia.counsel.ui.healthy.model;

import com.leley.base.api.ResonseObserver;
import com.peldenia.counsel.api.HealthyDao;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.entities.healthy.SecondLabelEntity;

import java.util.List;

import rx.Subscription;

public class ImplHealthyModel implements IHealthyModel{

    @Override
    public Subscription loadHealthyData(ResonseObserver<List<HealthyGroupEntity>> resonseObserver) {
        return HealthyDao.getGroup().subscribe(resonseObserver);
    }

    @Override
    public Subscription loadSecondLabelData(String laybelId,ResonseObserver<List<SecondLabelEntity>> resonseObserver) {
        // The label id is passed through unchecked, and the returned Subscription is what the
        // presenter hands to the view to track.
        return HealthyDao.querySecondLabel(laybelId).subscribe(resonseObserver);
    }


}
