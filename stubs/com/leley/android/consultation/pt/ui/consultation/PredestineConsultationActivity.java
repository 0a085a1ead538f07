// Stand-in for the maker's consultation library entrust screen: shows whom the consultation is
// entrusted to and its price (extra "doctor"). Booking it goes through the backend, which this
// stand-in does not call.
package com.leley.android.consultation.pt.ui.consultation;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leley.android.consultation.pt.entities.OrderDoctorEntity;
import com.leley.base.ui.BaseActivity;

public class PredestineConsultationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = setContentWithBar("委托咨询");
        OrderDoctorEntity doctor = (OrderDoctorEntity) getIntent().getSerializableExtra("doctor");
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        if (doctor != null) {
            text.setText("律师：" + doctor.getDoctorName() + "\n价格：¥" + doctor.getPrice());
        } else if (getIntent().getData() != null) {
            // leley://consultationentruststatus?servicedetailid=...: the entrust of that service.
            text.setText("委托服务：" + getIntent().getData().getQueryParameter("servicedetailid"));
        }
        content.addView(text);
    }
}
