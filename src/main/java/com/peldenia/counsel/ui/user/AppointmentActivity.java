/*
 * Lists the user's appointments on top of MeListActivity. load posts the "preservationlist" action
 * for a list of AppointmentEntity. Each row's title joins date, interval and status, and its
 * detail joins the doctor name and address.
 */
package com.peldenia.counsel.ui.user;

import com.google.gson.reflect.TypeToken;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.user.AppointmentEntity;

import java.util.List;

/**
 * 我的预约：用户的预约，日期、时段、律师、地点和状态。
 */
public class AppointmentActivity extends MeListActivity<AppointmentEntity> {

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.me_reservation));
        super.initView();
    }

    @Override
    protected void load() {
        post("preservationlist", new TypeToken<List<AppointmentEntity>>() {
        }.getType());
    }

    @Override
    protected String title(AppointmentEntity item) {
        return item.getReservedate() + " " + item.getReserveinterval() + "  " + item.getStatus();
    }

    @Override
    protected String detail(AppointmentEntity item) {
        return item.getDoctorname() + "  " + item.getReserveaddr();
    }
}
