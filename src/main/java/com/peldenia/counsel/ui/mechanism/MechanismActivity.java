/*
 * Shows a tab strip over a pager of institution categories. After binding the views, it requests
 * the category labels and hands the list to the pager adapter, and the tab layout follows the
 * pager. The empty layout tracks the request state.
 */
package com.peldenia.counsel.ui.mechanism;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.StrongTabLayout;
import android.view.View;

import com.leley.base.api.ResonseObserver;
import com.leley.base.view.EmptyLayout;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.MechainsmDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.mechainsm.LabelEntity;
import com.peldenia.counsel.ui.mechanism.adapter.MechanismFragmentAdapter;
import com.peldenia.counsel.widgets.TabViewPager;

import java.util.List;

public class MechanismActivity extends BaseTextActionBarActivity {
    private StrongTabLayout tab_healthy;
    private TabViewPager viewpager;
    private MechanismFragmentAdapter adapter;
    private EmptyLayout empty_layout;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MechanismActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_mechanism, getMyRootView(), false);
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView() {
        super.initView();
        findView();
    }

    private void findView() {
        setMyActionBarTitle(getString(R.string.ServiceInformation));
        tab_healthy = (StrongTabLayout) findViewById(R.id.tab_healthy);
        viewpager = (TabViewPager) findViewById(R.id.viewpager_healthy);
        empty_layout = (EmptyLayout) findViewById(R.id.empty_layout);
        adapter = new MechanismFragmentAdapter(getSupportFragmentManager());
        // Keeps one page on each side of the current one alive.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(adapter);
        tab_healthy.setAnimIndicatorWhenClickTab(true);
        // Set up after setAdapter so the tabs are linked to a pager that already has its adapter.
        tab_healthy.setupWithViewPager(viewpager);
        loadData();
    }

    private void loadData() {
        // Type 2 while the request runs, 4 on completion and 1 on error. Unlike the detail screen,
        // this screen sets no tap listener for a retry.
        empty_layout.setType(2);
        addSubscription(MechainsmDao.getTypeList().subscribe(new ResonseObserver<List<LabelEntity>>() {
            @Override
            public void onCompleted() {
                empty_layout.setType(4);
            }

            @Override
            public void onNext(List<LabelEntity> labelEntities) {
                // The whole label list goes to the adapter in one call.
                adapter.setData(labelEntities);
            }

            @Override
            public void onError(Throwable tr) {
                super.onError(tr);
                empty_layout.setType(1);
            }
        }));

    }
}
