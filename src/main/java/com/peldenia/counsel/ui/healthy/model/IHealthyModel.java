/*
 * Declares the healthy data source: each call starts an asynchronous fetch, reports to the given
 * observer, and returns its Subscription so the caller can cancel it.
 */
package com.peldenia.counsel.ui.healthy.model;

import com.leley.base.api.ResonseObserver;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.entities.healthy.SecondLabelEntity;

import java.util.List;

import rx.Subscription;

public interface IHealthyModel {
    Subscription loadHealthyData(ResonseObserver<List<HealthyGroupEntity>> resonseObserver);
    Subscription loadSecondLabelData(String laybelId,ResonseObserver<List<SecondLabelEntity>> resonseObserver);

}
