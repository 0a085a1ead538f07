/*
 * Fills a list screen through its base class. load posts pappointlist and has the reply parsed as
 * a list of Appointment, and title and detail turn each row into its two texts. Tapping a row
 * opens the detail screen by that row's rid.
 */
package com.peldenia.counsel.ui.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.peldenia.counsel.R;
import com.peldenia.counsel.ui.user.MeListActivity;

import java.util.List;

/**
 * 我的挂号：用户的挂号预约，点一条打开 AppointmentDetailActivity。
 */
public class AppointmentListActivity extends MeListActivity<AppointmentListActivity.Appointment> {

    /** One row of the list; status 1 预约成功, 2 预约失败 as in the detail screen. */
    public static class Appointment {
        String rid;
        String doctorname;
        String hospitalname;
        String deptname;
        String date;
        String time;
        String status;
    }

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.me_appointment));
        super.initView();
    }

    @Override
    protected void load() {
        post("pappointlist", new TypeToken<List<Appointment>>() {
        }.getType());
    }

    @Override
    protected String title(Appointment item) {
        // String concatenation prints a null field as the text null.
        return item.doctorname + "  " + item.hospitalname + " " + item.deptname;
    }

    @Override
    protected String detail(Appointment item) {
        // Status "1" appends 预约成功 and "2" appends 预约失败; any other value, null included, appends
        // nothing.
        return item.date + " " + item.time + "  " + ("1".equals(item.status) ? "预约成功" : "2".equals(item.status) ? "预约失败" : "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppointmentDetailActivity.startActivityByAppointId(this, adapter.getItemData(position).rid);
    }
}
