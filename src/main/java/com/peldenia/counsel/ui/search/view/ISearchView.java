/*
 * Contract between the search screen's logic and its view. It has show and hide calls for the
 * progress, loading, error, empty, history, hint and result areas and the keyboard, and callbacks
 * for taps on single results and their "more" entries. Rx subscriptions are passed to
 * addRxSubscription for the view to hold.
 */
package com.peldenia.counsel.ui.search.view;

import android.support.annotation.NonNull;
import android.view.View;

import com.peldenia.counsel.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.search.BaseSearchResultEntity;
import com.peldenia.counsel.entities.search.categroy.SearchNetHospitalEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;

import java.util.List;

import rx.Subscription;

/**
 * 搜索页：历史、提示、结果三块的显示，以及结果里各项的点击。
 */
public interface ISearchView {
    void showProgress();

    void hideProgress();

    void showLoadingView();

    void hideLoadingView();

    void showErrorView();

    void showNoDataView();

    void clickCancelBtn();

    void clearHistories();

    void showHistory(List<DoctorSearchHistoryEntity> histories);

    void hideHistory();

    void clickHistoryData();

    void showHint(List<String> hintData);

    void hideHint();

    /**
     * Unlike the other click methods, this returns a listener instead of handling a tap;
     * SearchHintAdapter sets it on each hint row.
     */
    View.OnClickListener clickHintData(String hintText);

    void showResult(List<BaseSearchResultEntity> resultData);

    void hideResult();

    /**
     * Callers must pass a real subscription, never null.
     */
    void addRxSubscription(@NonNull Subscription subscription);

    void hideSoftKeyBoard();

    void showSoftKeyBoard();

    void clickSingleDoctor(DoctorPhoneItemEntity itemEntity);

    void clickMoreDoctor(String keyWord);

    void clickSingleNetDoctor(SearchNetHospitalEntity searchNetHospitalEntity);

    void clickMoreNetDoctor(String url);

    void clickTeam(DoctorPhoneItemEntity itemEntity);

    void clickMoreTeam(String keyWord);

    void clickHospital(HealthyEntity entity);

    void clickMoreHospital(String keyWord);

    void clickConsulation(DoctorPhoneItemEntity searchTeamEntity);

    String getTeamType();

    String getSearchType();
}
