/*
 * Builds a seven-day date list and opens the offline service booking from it. initView starts from
 * the current moment, or from the registerDate extra when that parses to a later instant. It
 * formats each day with its weekday label and shows the days in a plain ListView. Tapping any row
 * opens UnlineServiceActivity with the rid extra.
 */
package com.peldenia.counsel.ui.hospitalregister;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.ui.visitservice.UnlineServiceActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 线下服务的预约日期表：从指定日期（或今天）起的七天，选一天进入线下服务预约（服务人员由服务 id 确定）。
 * extras：rid（线下服务 id），hospitalcode（机构 id），registerDate（yyyy-MM-dd，可为空）。
 */
public class DoctorRegisterDateTableActivity extends BaseTextActionBarActivity {

    /**
     * All three values go in as string extras. registerDate may be null or empty, in which case
     * initView starts from today.
     */
    public static void startActivityByType(Activity activity, String rid, String hospitalcode, String registerDate) {
        Intent intent = new Intent(activity, DoctorRegisterDateTableActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("hospitalcode", hospitalcode);
        intent.putExtra("registerDate", registerDate);
        activity.startActivity(intent);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_register_date_table, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("选择预约日期");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        String registerDate = getIntent().getStringExtra("registerDate");
        try {
            // The extra wins only if it is after the current moment. Today's date parses to
            // midnight, which is already past, so today keeps the current time of day. A format
            // that fails to parse shows the toast, and the list still starts from today.
            if (!TextUtils.isEmpty(registerDate) && format.parse(registerDate).after(day.getTime())) {
                day.setTime(format.parse(registerDate));
            }
        } catch (ParseException e) {
            showToast("日期格式不正确", 0);
        }
        List<String> days = new ArrayList<String>();
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weeks
        // directly. Calendar.add rolls over month and year ends, so adding one day to the last day
        // of a month gives the 1st of the next.
        for (int i = 0; i < 7; i++) {
            days.add(format.format(day.getTime()) + "  " + weeks[day.get(Calendar.DAY_OF_WEEK) - 1]);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        ListView list = (ListView) findViewById(R.id.register_date_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, days));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is not used: every row opens the same booking screen with
                // the rid extra.
                UnlineServiceActivity.startUnlineServiceActivity(DoctorRegisterDateTableActivity.this, true,
                        getIntent().getStringExtra("rid"), "");
            }
        });
    }
}
