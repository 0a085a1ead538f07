/*
 * Contract between the search presenter and its data sources. Search history lives in a local
 * store and is reported through OnSearchHistoryFinishedListener. Hints and results arrive
 * asynchronously through their own listeners, and each returns an rx Subscription the caller can
 * unsubscribe to drop a pending request.
 */
package com.peldenia.counsel.ui.search.model;

import com.peldenia.counsel.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.counsel.entities.search.BaseSearchResultEntity;

import java.util.List;

import rx.Subscription;

public interface ISearchInteractor {

    /**
     * 查询历史搜索结果完成监听器。
     */
    public interface OnSearchHistoryFinishedListener {
        void success(List<DoctorSearchHistoryEntity> histories);

        void error();
        /**
         * 当历史记录删除完成时，调用该方法。
         */
        void deleteSuccess();
    }
    /**
     * Receives keyword suggestions for the typed text, or error() when the request fails.
     */
    public interface OnSearchHintFinishedListener {
        void success(List<String> hintData);
        void error();
    }
    public interface OnSearchResultFinishedListener {
        void success(List<BaseSearchResultEntity> resultData);
        void error();
    }

    /**
     *  查询历史记录。
     */
    void queryHistory(OnSearchHistoryFinishedListener listener);

    /**
     * 清除历史记录
     */
    void deleteHistory(OnSearchHistoryFinishedListener listener);
    /**
     * 添加搜索历史
     */
    void addHistory(String text);
    /**
     * 查询提示
     */
    Subscription queryHint(String keyWords, OnSearchHintFinishedListener listener);

    /**
     * 查询搜索结果
     */
    Subscription queryResult(String searchType, String keyWords, String teamType, OnSearchResultFinishedListener listener);


    /**
     * Releases resources the implementation holds; call it when the search screen goes away.
     */
    void onDestroy();
}
