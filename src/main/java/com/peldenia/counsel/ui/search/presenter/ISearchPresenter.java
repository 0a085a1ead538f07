/*
 * Actions the search screen asks of its presenter: show or clear history, fetch hints, fetch
 * results, and release resources.
 */
package com.peldenia.counsel.ui.search.presenter;

public interface ISearchPresenter {

    /**
     * 查询历史搜索信息
     */
    void searchHistory();

    /**
     * 移除所有历史搜索信息
     */
    void clearHistories();

    /**
     * 搜索提示
     */
    void searchHint(String keyWords);

    /**
     * 查询搜索结果
     */
    void searchResult(String keyWords);

    /**
     * 释放资源
     */
    void onDestroy();
}
