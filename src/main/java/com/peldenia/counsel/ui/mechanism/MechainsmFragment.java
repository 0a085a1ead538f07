/*
 * Shows one page of institutions for a single category row id, loaded in pages into a list with
 * dividers. On view creation it reads the id from its arguments. It then gives the
 * RecyclerAndEmptyView an Attacher with the adapter, a paged request and this fragment as
 * subscription helper, and starts loading at once.
 */
package com.peldenia.counsel.ui.mechanism;

import android.os.Bundle;
import android.support.v7.widget.WRecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leley.base.ui.BaseLazyFragment;
import com.leley.base.ui.inface.ISubscriptionHelper;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.MechainsmDao;
import com.peldenia.counsel.entity.mechainsm.MechainsmEntity;
import com.peldenia.counsel.ui.mechanism.adapter.MechanismAdapter;
import com.peldenia.counsel.utils.ItemDecorationUtils;
import com.peldenia.counsel.widgets.iRecyclerView.Attacher;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * MechanismFragment
 */
public class MechainsmFragment extends BaseLazyFragment {
    /**
     * Argument key for the category row id, written by newInstance and read in findview.
     */
    private static final String AGUS_SECOND_ROWID = "rowId";
    private RecyclerAndEmptyView recyclerview;
    private MechanismAdapter adapter;
    private View viewRoot;
    private String rowId;

    /**
     * The only shown way to set the arguments findview reads; a fragment built any other way has
     * none.
     */
    public static MechainsmFragment newInstance(String rowId) {
        MechainsmFragment fragment = new MechainsmFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AGUS_SECOND_ROWID, rowId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_mechanism, container, false);
        findview();
        return viewRoot;
    }


    private void findview() {
        // Read on each view creation, before the Attacher that uses it is built.
        rowId = getArguments().getString(AGUS_SECOND_ROWID);
        recyclerview = (RecyclerAndEmptyView) findviewById(R.id.healthy_pull_refresh_recyclerview);
        WRecyclerView recyclerView = recyclerview.getRecyclerView();
        recyclerView.setHasFixedSize(false);
        recyclerView.buildDrawingCache(false);
        //设置分割线
        ItemDecorationUtils.addItemDecoration(recyclerView);
        adapter = new MechanismAdapter(R.layout.list_mechanism_item, new ArrayList<MechainsmEntity>());
        recyclerview.setAttacher(new Attacher<MechainsmEntity, List<MechainsmEntity>>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adapter;
            }

            @Override
            public Observable<List<MechainsmEntity>> getDataObservable() {
                // Builds each page request from the current page number and size and the stored
                // row id.
                return MechainsmDao.serviceMecList(getPageNum(), getPageSize(), rowId);
            }

            @Override
            public boolean isEmptyViewNoDataClick() {
                // Answers true for the no-data empty view's click option.
                return true;
            }

            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                // Supplies this fragment as the list view's ISubscriptionHelper for its requests.
                return MechainsmFragment.this;
            }


        });


        // Loading starts as soon as the view is built, not when the page becomes visible.
        startLoad();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void startLoad() {
        // Does nothing until findview has bound the list view.
        if (recyclerview != null)
            recyclerview.startLoad();
    }

    /**
     * Searches the inflated root, so it only works after initViews has set viewRoot.
     */
    private View findviewById(int res) {
        return viewRoot.findViewById(res);
    }

}
