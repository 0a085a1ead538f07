/*
 * Coordinates the search screen between ISearchView and a SearchInteractorImpl it creates itself.
 * Each action first puts the view into a loading state and hides the panels it does not own, then
 * asks the interactor for data. The three listener fields turn interactor callbacks into view
 * updates. Hint and result requests keep their Subscription so a later history request can cancel
 * them, and each is also handed to the view through addRxSubscription.
 */
package com.peldenia.counsel.ui.search.presenter;

import android.content.Context;

import com.peldenia.counsel.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.counsel.entities.search.BaseSearchResultEntity;
import com.peldenia.counsel.ui.search.model.ISearchInteractor;
import com.peldenia.counsel.ui.search.model.SearchInteractorImpl;
import com.peldenia.counsel.ui.search.view.ISearchView;

import java.util.List;

import rx.Subscription;

public class SearchPresenterImpl implements ISearchPresenter {

    private ISearchInteractor searchInteractor;
    private ISearchView searchView;
    private Subscription searchResultSubscription;
    private Subscription searchHintSubscription;

    public SearchPresenterImpl(Context context, ISearchView searchView) {
        this.searchView = searchView;
        searchInteractor = new SearchInteractorImpl(context);
    }

    @Override
    public void searchHistory() {
        searchView.showLoadingView();
        searchView.hideResult();
        searchView.hideHint();
        // Pending hint and result requests are cancelled before loading history, so a late network
        // reply cannot replace the history panel.
        if (searchResultSubscription != null) {
            searchResultSubscription.unsubscribe();
            searchResultSubscription = null;
        }
        if (searchHintSubscription != null) {
            searchHintSubscription.unsubscribe();
            searchHintSubscription = null;
        }

        searchInteractor.queryHistory(historyFinishedListener);
    }

    @Override
    public void clearHistories() {
        searchInteractor.deleteHistory(historyFinishedListener);
    }

    @Override
    public void searchHint(String keyWords) {
        searchView.showLoadingView();
        searchView.hideHistory();
        searchView.hideResult();
        searchHintSubscription = searchInteractor.queryHint(keyWords, hintFinishedListener);
        searchView.addRxSubscription(searchHintSubscription);
    }

    @Override
    public void searchResult(String keyWords) {
        searchView.hideHint();
        searchView.hideHistory();
        searchView.showLoadingView();
        // Search type and team type are read from the view at call time and passed to the
        // interactor, which also records the keywords in history.
        searchResultSubscription = searchInteractor.queryResult(searchView.getSearchType(), keyWords, searchView.getTeamType(), resultFinishedListener);
        searchView.addRxSubscription(searchResultSubscription);
    }

    private ISearchInteractor.OnSearchHistoryFinishedListener historyFinishedListener = new ISearchInteractor.OnSearchHistoryFinishedListener() {

        @Override
        public void error() {

        }

        @Override
        public void success(List<DoctorSearchHistoryEntity> histories) {
            searchView.hideLoadingView();
            // Null or empty history hides the history panel rather than showing an empty one.
            if (histories == null || histories.size() == 0) {
                searchView.hideHistory();
            } else {
                searchView.showHistory(histories);
            }
        }

        @Override
        public void deleteSuccess() {
            // After clearing, the history panel is simply hidden, since the interactor's stored
            // list is now empty as well.
            searchView.hideHistory();
        }

    };

    private ISearchInteractor.OnSearchHintFinishedListener hintFinishedListener = new ISearchInteractor.OnSearchHintFinishedListener() {
        @Override
        public void success(List<String> hintData) {
            // An empty hint list switches to the no-data view; only a non-empty list hides the
            // loading view and shows hints.
            if (hintData == null || hintData.size() == 0) {
                searchView.showNoDataView();
            } else {
                searchView.hideLoadingView();
                searchView.showHint(hintData);
            }
        }

        @Override
        public void error() {
            searchView.showErrorView();
        }
    };

    private ISearchInteractor.OnSearchResultFinishedListener resultFinishedListener = new ISearchInteractor.OnSearchResultFinishedListener() {

        @Override
        public void success(List<BaseSearchResultEntity> resultData) {
            // The keyboard is hidden only when results are shown, so it stays open after a search
            // that returns nothing.
            if (resultData == null || resultData.size() == 0) {
                searchView.showNoDataView();
            } else {
                searchView.hideLoadingView();
                searchView.showResult(resultData);
                searchView.hideSoftKeyBoard();
            }
        }

        @Override
        public void error() {
            searchView.showErrorView();
        }
    };

    @Override
    public void onDestroy() {
        // Delegates cleanup to the interactor, which closes its history database.
        searchInteractor.onDestroy();
    }
}
