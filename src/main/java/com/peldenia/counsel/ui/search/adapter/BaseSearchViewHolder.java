/*
 * Holds one search-result section and its per-type child adapters. The constructor creates a
 * team-list adapter, wired to the given callback, only for the consultation view type and leaves
 * it null for every other type.
 */
package com.peldenia.counsel.ui.search.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldenia.counsel.entities.search.BaseSearchResultEntity;
import com.peldenia.counsel.entities.search.categroy.SearchDoctorEntity;
import com.peldenia.counsel.entities.search.categroy.SearchTeamEntity;

import java.util.ArrayList;

/**
 * 搜索结果一栏的 holder。在线咨询（8）和咨询团队（9）两种栏目带自己的子列表；
 * 律师、团队、资讯栏（0–2）只用布局里的两行。
 */
public class BaseSearchViewHolder extends BaseViewHolder {
    /** 在线咨询栏的律师列表；SearchResultAdapter 不注册类型 8，所以一直为 null。 */
    public BaseQuickAdapter<SearchDoctorEntity, BaseViewHolder> mDoctorListAdapter;
    public SearchTeamListAdapter mTeamListAdapter;

    public BaseSearchViewHolder(int viewType, View view, IDoctorListCallBack callBack) {
        super(view);
        // Only this view type gets mTeamListAdapter, starting from an empty list, so code handling
        // other types must expect null.
        if (viewType == BaseSearchResultEntity.CONSULATION_TYPE) {
            mTeamListAdapter = new SearchTeamListAdapter(new ArrayList<SearchTeamEntity>(), callBack);
        }
    }
}
