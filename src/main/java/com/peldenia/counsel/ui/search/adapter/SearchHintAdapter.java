/*
 * Binds each hint string into an item_search_hint row and asks the ISearchView for that row's
 * click listener, so the view alone decides what a hint tap does.
 */
package com.peldenia.counsel.ui.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldenia.counsel.R;
import com.peldenia.counsel.ui.search.view.ISearchView;

import java.util.ArrayList;

/**
 * 输入提示列表，点一行即按该提示搜索。
 */
public class SearchHintAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private ISearchView iSearchView;

    public SearchHintAdapter(ArrayList<String> data, ISearchView iSearchView) {
        super(R.layout.item_search_hint, data);
        this.iSearchView = iSearchView;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_hint, item);
        // The listener is built from the item on each bind, so a recycled row gets the listener
        // for the text it now shows.
        helper.convertView.setOnClickListener(iSearchView.clickHintData(item));
    }
}
