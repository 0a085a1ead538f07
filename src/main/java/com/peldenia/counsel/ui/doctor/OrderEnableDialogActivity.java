/*
 * Confirmation screen for buying one service. startActivityById packs the order id, description,
 * status and Service into extras. onCreate fills the name, price and description from the Service.
 * Confirming opens the payment screen with the order id and with the service code as the order
 * type; both buttons close this screen.
 */
package com.peldenia.counsel.ui.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entity.user.Service;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;

/**
 * 确认购买一项服务：显示服务名称、价格和说明；确认后去支付订单 rid，取消则关闭。
 */
public class OrderEnableDialogActivity extends AppCompatActivity {

    public static void startActivityById(Activity activity, String rid, DoctorServiceDescriptionEntity desc,
                                         DoctorServiceStatusResEntity status, Service service) {
        Intent intent = new Intent(activity, OrderEnableDialogActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("desc", desc);
        intent.putExtra("status", status);
        intent.putExtra("service", service);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_enable_dialog_activity);
        // The Service must be present in the extras; it is read as a Parcelable and kept final for
        // the confirm listener.
        final Service service = getIntent().getParcelableExtra("service");
        ((TextView) findViewById(R.id.order_service_name)).setText(service.getName());
        ((TextView) findViewById(R.id.order_service_price)).setText(service.getPricedesc());
        ((TextView) findViewById(R.id.order_service_desc)).setText(service.getDescription());
        findViewById(R.id.order_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.order_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderEnableDialogActivity.this, OrderPaymentActivity.class);
                // The order id is read back from this screen's own intent, and the service code
                // becomes the payment screen's orderType.
                intent.putExtra("rid", getIntent().getStringExtra("rid"));
                intent.putExtra("orderType", service.getCode());
                startActivity(intent);
                // Finishing after starting payment keeps this dialog off the back stack, so going
                // back from payment does not return here.
                finish();
            }
        });
    }
}
