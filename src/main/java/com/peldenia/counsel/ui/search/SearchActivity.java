/*
 * Search screen that acts as the view for a search presenter. It builds a customised SearchView
 * toolbar and forwards user actions to the presenter: text changes, the keyboard search action,
 * and taps on history chips or hint rows. Non-empty text asks for hints, empty text asks for
 * history, and the other actions run a full search. The presenter calls back through the
 * ISearchView methods to show or hide history, hints, results, the progress dialog and the empty
 * layout, and to open detail screens for tapped results. Search type and team type start as "1"
 * and "" and may be replaced from a VIEW intent's query before the presenter is created.
 */
package com.peldenia.counsel.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.base.utils.DialogUtils;
import com.leley.base.view.EmptyLayout;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BasePtActivity;
import com.peldenia.counsel.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.search.BaseSearchResultEntity;
import com.peldenia.counsel.entities.search.categroy.SearchNetHospitalEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.moreinfo.MoreInfoActivity;
import com.peldenia.counsel.ui.search.adapter.SearchHintAdapter;
import com.peldenia.counsel.ui.search.adapter.SearchResultAdapter;
import com.peldenia.counsel.ui.search.presenter.ISearchPresenter;
import com.peldenia.counsel.ui.search.presenter.SearchPresenterImpl;
import com.peldenia.counsel.ui.search.view.ISearchView;
import com.peldenia.counsel.ui.visitservice.ServiceForLawerActivity;
import com.peldenia.counsel.utils.DensityUtil;
import com.peldenia.counsel.widgets.AutoNewLineLayout;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SearchActivity extends BasePtActivity implements ISearchView {

    /**
     * SEARCH_TYPE and TEAM_TYPE double as the query parameter names read in initParams.
     */
    public static final String SEARCH_KEY_WORD = "SEARCH_KEY_WORD";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    public static final String TEAM_TYPE = "TEAM_TYPE";

    /**
     * Cap on how many history chips are shown; longer lists are cut to their first ten entries.
     */
    private static final int MAX_HISTORY_NUM = 10;

    private RecyclerView mSearchHintListView;
    private RecyclerView mSearchResultListView;
    private LinearLayout mLlHistoryModule;
    private TextView mTvClearSearchHistory;
    private AutoNewLineLayout mSearchHistory;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    private EmptyLayout mEmptyLayout;
    private SearchView mSearchView;
    private TextView mSearchCancel;
    private Toolbar mSearchToolbar;
    /**
     * Holds the dialog from the latest showProgress call so hideProgress can dismiss it.
     */
    private AlertDialog progressDialog;

    private SearchHintAdapter searchHintAdapter;
    private SearchResultAdapter searchResultAdapter;

    private ISearchPresenter searchPresenter;
    private String teamType = "";
    private String searchType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initParams runs before the presenter is built, and initViews runs
        // after it, because initViews asks the presenter for history.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initParams();
        searchPresenter = new SearchPresenterImpl(this, this);
        initViews();
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        return null;
    }

    /**
     * Runs only for a VIEW intent that carries data. Uri.getQueryParameter returns null for a
     * missing parameter, so such a link without these parameters leaves searchType or teamType
     * null instead of their defaults.
     */
    private void initParams() {
        //从外部链接的参数中读取搜索类型和团队类型
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {

            searchType = getIntent().getData().getQueryParameter(SEARCH_TYPE);
            teamType = getIntent().getData().getQueryParameter(TEAM_TYPE);
        }
    }

    private void initViews() {
        mSearchToolbar = (Toolbar) findViewById(R.id.search_toolbar);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchCancel = (TextView) findViewById(R.id.search_cancel);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mSearchResultListView = (RecyclerView) findViewById(R.id.search_result_list_view);
        mSearchHintListView = (RecyclerView) findViewById(R.id.search_hint_list_view);
        mLlHistoryModule = (LinearLayout) findViewById(R.id.ll_history_module);
        mSearchHistory = (AutoNewLineLayout) findViewById(R.id.search_history);
        mTvClearSearchHistory = (TextView) findViewById(R.id.tv_clear_search_history);

        mEmptyLayout.setType(4);
        // initBar has to run before initListener, since it is what looks up mSearchAutoComplete.
        initBar();
        // Both adapters start empty; showHint and showResult hand them new data later.
        searchHintAdapter = new SearchHintAdapter(new ArrayList<String>(),this);
        searchResultAdapter = new SearchResultAdapter(new ArrayList<BaseSearchResultEntity>(),this);

        mSearchHintListView.setLayoutManager(new LinearLayoutManager(this));
        mSearchHintListView.setHasFixedSize(false);
        mSearchHintListView.buildDrawingCache(false);
        mSearchHintListView.setAdapter(searchHintAdapter);

        mSearchResultListView.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultListView.setHasFixedSize(false);
        mSearchResultListView.buildDrawingCache(false);
        mSearchResultListView.setAdapter(searchResultAdapter);


        initListener();

        searchPresenter.searchHistory();

        showSoftKeyBoard();
    }

    private void initListener() {
        // The keyboard search action searches the field's text, or shows a toast when the text is
        // empty. Other actions return false so the default handling still applies.
        mSearchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = true;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(TextUtils.isEmpty(v.getText().toString())) {
                        ToastUtils.makeTextOnceShow(SearchActivity.this, getString(R.string.enterSearchContent));
                    }else {
                        searchPresenter.searchResult(v.getText().toString());
                    }
                } else {
                    handle = false;
                }
                return handle;
            }
        });

        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
               VdsAgent.onClick(this, v);
               clickCancelBtn();
            }
        });

        mSearchView.setOnQueryTextListener(textListener);

        mTvClearSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                searchPresenter.clearHistories();
            }
        });

        // Tapping the empty layout retries the search with whatever text is in the field, or shows
        // a toast if the field is empty.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideLoadingView();
                if(TextUtils.isEmpty(mSearchAutoComplete.getText().toString())) {
                    ToastUtils.makeTextOnceShow(SearchActivity.this, getString(R.string.enterSearchContent));
                }else {
                    searchPresenter.searchResult(mSearchAutoComplete.getText().toString());
                }
            }
        });
    }

    /**
     * Each text change routes to the presenter: any non-empty text asks for hints, and clearing
     * the field asks for history again. Returning false leaves SearchView's own handling in place.
     */
    private SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if(!TextUtils.isEmpty(newText)){
                searchPresenter.searchHint(newText);
            }else {
                searchPresenter.searchHistory();
            }
            return false;
        }
    };

    /**
     * Reaches the internal parts of SearchView through the appcompat view ids to swap its icons,
     * drop the plate background and tighten margins. setIconifiedByDefault(false) keeps the text
     * field expanded rather than collapsed to an icon.
     */
    private void initBar() {
        setSupportActionBar(mSearchToolbar);
        mSearchView.setIconifiedByDefault(false);

        AppCompatImageView buttonSearch = (AppCompatImageView) mSearchView.findViewById(R.id.search_button);
        AppCompatImageView buttonClose = (AppCompatImageView) mSearchView.findViewById(R.id.search_close_btn);
        AppCompatImageView buttonMag = (AppCompatImageView) mSearchView.findViewById(R.id.search_mag_icon);

        LinearLayout searchPlate = (LinearLayout) mSearchView.findViewById(R.id.search_plate);
        LinearLayout searchEditFrame = (LinearLayout) mSearchView.findViewById(R.id.search_edit_frame);

        mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);

        buttonSearch.setImageResource(R.drawable.icon_search_white);
        buttonClose.setImageResource(R.drawable.icon_search_delete);
        buttonMag.setImageResource(R.drawable.icon_search_white);

        searchPlate.setBackgroundDrawable(null);

        ViewGroup.MarginLayoutParams layoutParamsMag = (ViewGroup.MarginLayoutParams) buttonMag.getLayoutParams();
        layoutParamsMag.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParamsMag.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // dip2px turns the 12dp margin into pixels for the current screen density.
        layoutParamsMag.leftMargin = DensityUtil.dip2px(this, 12);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchEditFrame.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        searchEditFrame.setLayoutParams(params);
        searchEditFrame.setPadding(DensityUtil.dip2px(this,6),0,0,0);

        mSearchView.setQueryHint(getString(R.string.searchTips));

        mSearchAutoComplete.setHintTextColor(Color.parseColor("#99ffffff"));
        mSearchAutoComplete.setTextColor(Color.WHITE);
        mSearchAutoComplete.setTextSize(14);
    }

    //------------------------------子view回调------------------start
    @Override
    public void showProgress() {
        progressDialog = DialogUtils.progressIndeterminateDialog(this, true);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss(progressDialog);
    }

    @Override
    public void showNoDataView() {
        mEmptyLayout.setType(3);
    }

    @Override
    public void clickCancelBtn() {
        hideSoftKeyBoard();
        finish();
    }

    @Override
    public void clearHistories() {

    }

    /**
     * Rebuilds every chip from scratch after trimming the list to MAX_HISTORY_NUM, then shows the
     * history block.
     */
    @Override
    public void showHistory(List<DoctorSearchHistoryEntity> histories) {
        histories = deleteExceedHistory(histories);
        mSearchHistory.removeAllViews();
        for (final DoctorSearchHistoryEntity history: histories){
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_history, mSearchHistory, false);
            textView.setText(history.getHistory());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The query listener is detached while the text is filled in, so setText does
                    // not trigger onQueryTextChange and a hint lookup. It is reattached before the
                    // search starts.
                    mSearchView.setOnQueryTextListener(null);
                    mSearchAutoComplete.setText(history.getHistory());
                    mSearchView.setOnQueryTextListener(textListener);
                    searchPresenter.searchResult(history.getHistory());
                }
            });
            mSearchHistory.addView(textView);
        }
        mLlHistoryModule.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the same list when it is null or has ten or fewer entries. Otherwise it returns a
     * new list of the first ten; for example, 15 entries keep indices 0 to 9.
     */
    private List<DoctorSearchHistoryEntity> deleteExceedHistory(List<DoctorSearchHistoryEntity> histories) {
        List<DoctorSearchHistoryEntity> result = histories;

        if(null != histories) {
            int length = histories.size();
            if(length > MAX_HISTORY_NUM) {
                result = new ArrayList<>();
                for(int i =0; i < MAX_HISTORY_NUM; i++) {
                    result.add(histories.get(i));
                }
            }
        }

        return result;
    }

    @Override
    public void hideHistory() {
        mLlHistoryModule.setVisibility(View.GONE);
    }

    @Override
    public void clickHistoryData() {

    }

    @Override
    public void showHint(List<String> hintData) {
        searchHintAdapter.getData().clear();
        searchHintAdapter.setNewData(hintData);
        searchHintAdapter.notifyDataSetChanged();

        // The hint list is visible only when the adapter holds at least one entry after the
        // update.
        mSearchHintListView.setVisibility(searchHintAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideHint() {
        // Unlike hideResult, this also empties the adapter, so the old hints are gone and not just
        // hidden.
        searchHintAdapter.getData().clear();
        searchHintAdapter.notifyDataSetChanged();

        mSearchHintListView.setVisibility(View.GONE);
    }

    @Override
    public View.OnClickListener clickHintData(final String hintText) {

        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mSearchView.setOnQueryTextListener(null);
                mSearchAutoComplete.setText(hintText);
                mSearchView.setOnQueryTextListener(textListener);
                searchPresenter.searchResult(hintText);
            }
        };
    }

    @Override
    public void showResult(List<BaseSearchResultEntity> resultData) {
        searchResultAdapter.getData().clear();
        searchResultAdapter.setNewData(resultData);
        searchResultAdapter.notifyDataSetChanged();

        mSearchResultListView.setVisibility(searchResultAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideResult() {
        // Only hides the list; the previous results stay in the adapter.
        mSearchResultListView.setVisibility(View.GONE);
    }

    @Override
    public void addRxSubscription(@NonNull Subscription subscription) {
        // Passes the presenter's Rx subscriptions to the base activity's addSubscription.
        addSubscription(subscription);
    }

    //------------------------------子view回调------------------end


    @Override
    public void hideSoftKeyBoard() {
        // Moves focus away from the SearchView onto the R.id.focuse view, then hides the input
        // method. The cancel button's window token is used, which is the same window as the search
        // field.
        mSearchView.clearFocus();
        findViewById(R.id.focuse).requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchCancel.getWindowToken(), 0);
        }
    }

    @Override
    public void showSoftKeyBoard() {
        mSearchView.setFocusable(true);
        mSearchView.requestFocusFromTouch();
        mSearchView.requestFocus();
        // 转变软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it shows the keyboard only if it is
        // currently hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void clickSingleDoctor(DoctorPhoneItemEntity itemEntity) {
        startActivity(ClinicActivity.getStartIntent(this, itemEntity.getDoctorId(), "specialty"));
        hideSoftKeyBoard();
    }

    @Override
    public void clickMoreDoctor(String keyWord) {
        // The "more" actions for doctors and net doctors finish this screen after opening the
        // list. The ones for teams and hospitals leave it open and do not hide the keyboard.
        ServiceForLawerActivity.startAServiceLawActivity(this, "specialty", keyWord);
        hideSoftKeyBoard();
        finish();
    }

    @Override
    public void clickSingleNetDoctor(SearchNetHospitalEntity searchNetHospitalEntity) {
        // The clinic URL is built by formatting the net_hospital_clinic string resource with the
        // doctor id, and the page opens with sharing enabled.
        String url = String.format(getResources().getString(R.string.net_hospital_clinic), searchNetHospitalEntity.getDoctorId());
        WebViewConfig config = new WebViewConfig().setUrl(url).setNeedShare(true);
        ShareWebViewActivity.startWeb(this, config);
        hideSoftKeyBoard();
    }

    @Override
    public void clickMoreNetDoctor(String url) {
        WebViewConfig config = new WebViewConfig().setUrl(url).setNeedShare(true);
        ShareWebViewActivity.startWeb(this, config);
        hideSoftKeyBoard();
        finish();
    }

    @Override
    public void clickTeam(DoctorPhoneItemEntity itemEntity) {
        startActivity(ClinicActivity.getStartIntent(this, itemEntity.getDoctorId(), "expert"));
        hideSoftKeyBoard();
    }

    @Override
    public void clickMoreTeam(String keyWord) {
        ServiceForLawerActivity.startAServiceLawActivity(this, "expert", keyWord);
    }

    @Override
    public void clickHospital(HealthyEntity entity) {
        // Nothing opens when the entity has no content URL; when it has one, the page opens
        // without sharing.
        if (!TextUtils.isEmpty(entity.getContenturl())) {
            WebViewConfig config = new WebViewConfig().setUrl(entity.getContenturl()).setNeedShare(false);
            Intent intent = ShareWebViewActivity.getStartIntent(this, config);
            startActivity(intent);
        }
    }

    @Override
    public void clickMoreHospital(String keyWord) {
        MoreInfoActivity.StartMoreInfoActivity(this, keyWord);
    }

    @Override
    public void clickConsulation(DoctorPhoneItemEntity searchTeamEntity) {
        hideSoftKeyBoard();
    }

    @Override
    public String getTeamType() {
        return teamType;
    }

    @Override
    public String getSearchType() {
        return searchType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told of destruction after the base activity has run its own cleanup.
        searchPresenter.onDestroy();
    }
}
