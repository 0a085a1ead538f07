/*
 * Lists followed lawyers first and then followed teams, all from "pattentionlist". The lawyer
 * count taken on load is the boundary that tells an item click which detail screen to open.
 */
package com.peldenia.counsel.ui.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.user.Attention;
import com.peldenia.counsel.entity.user.AttentionDoctor;
import com.peldenia.counsel.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.counsel.ui.user.MeListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的律师：用户关注的律师，其后是关注的团队；点律师打开他的诊室 ClinicActivity，点团队打开团队详情。
 */
public class MyDoctorActivity extends MeListActivity<Attention> {
    /**
     * Number of lawyer rows at the head of the list; positions at or above it are teams.
     */
    private int doctorCount;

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
        AttentionDoctor attention = (AttentionDoctor) obj;
        List<Attention> list = new ArrayList<>();
        if (attention.getDoctors() != null) {
            list.addAll(attention.getDoctors());
        }
        // Taken after the lawyers and before the teams are added. With 2 lawyers and 3 groups the
        // count is 2: positions 0–1 open ClinicActivity and 2–4 open team details. A null lawyer
        // list gives 0.
        doctorCount = list.size();
        if (attention.getGroups() != null) {
            list.addAll(attention.getGroups());
        }
        adapter.setDataList(list);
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
        // Both kinds use getDoctorId as their id, sent either as the clinic id or as the team
        // "rid" extra.
        String rid = adapter.getItemData(position).getDoctorId();
        if (position < doctorCount) {
            startActivity(ClinicActivity.getStartIntent(this, rid));
        } else {
            startActivity(new Intent(this, DoctorTeamDetailsActivity.class).putExtra("rid", rid));
        }
    }
}
