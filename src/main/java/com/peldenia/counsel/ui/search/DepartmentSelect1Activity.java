/*
 * Lists practice areas from UserDao.goodatlist() in a plain ListView. A tap opens
 * DoctorPhoneListActivity for that area with calltype "all", the area code and its display name.
 * mGoodAts holds the loaded entities in the order of the displayed names, so a tapped position
 * maps back to its entity. The error view's retry reloads the list.
 */
package com.peldenia.counsel.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peldenia.api.ResonseObserver;
import com.peldenia.counsel.api.UserDao;
import com.peldenia.counsel.entity.visitservice.GoodAtForNetEntity;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.ui.phone.DoctorPhoneListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 找律师：先选擅长领域，再打开该领域的服务人员列表。
 */
public class DepartmentSelect1Activity extends BaseTextActionBarActivity {
    private ListView mListView;
    /**
     * Starts empty, matching the empty list view before the response, and is replaced wholesale
     * when the data arrives.
     */
    private List<GoodAtForNetEntity> mGoodAts = new ArrayList<>();

    /**
     * isSelect：唯一的调用方传 false（选好后直接打开列表）。
     */
    public static void start(Context context, boolean isSelect) {
        context.startActivity(new Intent(context, DepartmentSelect1Activity.class));
    }

    @Override
    protected View setMyContentView() {
        mListView = new ListView(this);
        return mListView;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("选择领域");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mGoodAts directly because the adapter's names were built from
                // it in the same order.
                GoodAtForNetEntity goodAt = mGoodAts.get(position);
                Intent intent = new Intent(DepartmentSelect1Activity.this, DoctorPhoneListActivity.class);
                intent.putExtra("calltype", "all");
                intent.putExtra(DoctorPhoneListActivity.DEPTID, goodAt.getCode());
                intent.putExtra(DoctorPhoneListActivity.DEPTID_NAME, goodAt.getType());
                startActivity(intent);
            }
        });
        loadGoodAts();
    }

    private void loadGoodAts() {
        showLoadingView();
        // This observer receives the list itself rather than a coded response, so there is no
        // "000" check; completion hides the loading view and an error switches to the error view.
        addSubscription(UserDao.goodatlist().subscribe(new ResonseObserver<List<GoodAtForNetEntity>>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                showErrorView();
            }

            @Override
            public void onNext(List<GoodAtForNetEntity> goodAts) {
                // Set as the backing list before the adapter is replaced, so taps index the same
                // list the names came from.
                mGoodAts = goodAts;
                List<String> names = new ArrayList<>();
                for (GoodAtForNetEntity goodAt : goodAts) {
                    names.add(goodAt.getType());
                }
                mListView.setAdapter(new ArrayAdapter<>(DepartmentSelect1Activity.this, android.R.layout.simple_list_item_1, names));
            }
        }));
    }

    @Override
    protected void clickButtonRetry() {
        // Hides the error view before reloading, so the loading view shows while the request runs.
        hideErrorView();
        loadGoodAts();
    }
}
