/*
 * Shows lawyers whose consultation is free for members, loaded from MainDao.viplist() as two-line
 * text rows, and opens the tapped lawyer's clinic page through ClinicActivity.getStartIntent. The
 * list view and its adapter are built in setMyContentView, before initView starts the request. The
 * response fills doctors and the adapter together so positions correspond.
 */
package com.peldenia.counsel.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.leley.base.api.ResonseObserver;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.MainDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员免费咨询的律师列表，点击进入律师诊室。
 */
public class HospitalDoctorFreeListActivity extends BaseTextActionBarActivity {
    /**
     * Kept parallel to the adapter's strings: entry i is the lawyer shown in row i.
     */
    private final List<DoctorPhoneItemEntity> doctors = new ArrayList<DoctorPhoneItemEntity>();
    private ArrayAdapter<String> adapter;

    public static void startVIPActivity(Context context) {
        context.startActivity(new Intent(context, HospitalDoctorFreeListActivity.class));
    }

    @Override
    protected View setMyContentView() {
        ListView listView = new ListView(this);
        // A view id lets the framework save and restore this code-built list's state.
        listView.setId(R.id.vip_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(ClinicActivity.getStartIntent(HospitalDoctorFreeListActivity.this,
                        doctors.get(position).getDoctorId()));
            }
        });
        return listView;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.vip_list_title));
        showLoadingView();
        addSubscription(MainDao.viplist().subscribe(new ResonseObserver<List<DoctorPhoneItemEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<DoctorPhoneItemEntity> list) {
                hideLoadingView();
                // Both are cleared before refilling so they stay the same length and in the same
                // order.
                doctors.clear();
                adapter.clear();
                for (DoctorPhoneItemEntity doctor : list) {
                    doctors.add(doctor);
                    // Each row puts name and title on the first line and the hospital name on the
                    // second.
                    adapter.add(doctor.getDoctorName() + "  " + doctor.getDoctorTitle() + "\n" + doctor.getHospitalName());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                showErrorView();
            }
        }));
    }
}
