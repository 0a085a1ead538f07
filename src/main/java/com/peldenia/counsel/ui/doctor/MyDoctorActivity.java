package com.peldenia.counsel.ui.doctor;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.user.Attention;
import com.peldenia.counsel.entity.user.AttentionDoctor;
import com.peldenia.counsel.ui.user.MeListActivity;

/**
 * 我的律师：用户关注的律师，点一位打开他的诊室 ClinicActivity。
 */
public class MyDoctorActivity extends MeListActivity<Attention> {

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.me_doctor));
        super.initView();
    }

    @Override
    protected void load() {
        post("pattentionlist", new TypeToken<AttentionDoctor>() {
        }.getType());
    }

    @Override
    protected void onLoaded(Object obj) {
        adapter.setDataList(((AttentionDoctor) obj).getDoctors());
    }

    @Override
    protected String title(Attention item) {
        return item.getDoctorName() + "  " + item.getDoctorTitle();
    }

    @Override
    protected String detail(Attention item) {
        return item.getHospitalName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(ClinicActivity.getStartIntent(this, adapter.getItemData(position).getDoctorId()));
    }
}
