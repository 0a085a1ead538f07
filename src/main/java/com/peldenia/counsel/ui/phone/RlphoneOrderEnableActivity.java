/*
 * Places an on-call phone order. The form is prefilled with the logged-in phone number, and
 * commit() maps the checked duration button to "30", "20" or "10" minutes and sends it with the
 * "serviceid" extra. A free order shows a finish dialog and keeps this page. A paid order opens
 * OrderPaymentActivity with the new rid and order type "oncall" and closes this page. Failures
 * show a toast.
 */
package com.peldenia.counsel.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.leley.base.api.ResonseObserver;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.PhoneDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.phone.OrderPhoneResult;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;
import com.peldenia.counsel.ui.visitservice.dialog.ServiceFinishDialog;

/**
 * 随时通电话下单：接听号码和通话时长，提交后免费的直接完成，收费的去支付。
 */
public class RlphoneOrderEnableActivity extends BaseTextActionBarActivity {
    private EditText phoneEdit;
    private RadioGroup minuteGroup;

    /**
     * The service id travels as the "serviceid" extra and is read only when commit() runs.
     */
    public static void startActivityById(Context context, String serviceid) {
        Intent intent = new Intent(context, RlphoneOrderEnableActivity.class);
        intent.putExtra("serviceid", serviceid);
        context.startActivity(intent);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_rlphone_order_enable, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("随时通电话");
        phoneEdit = (EditText) findViewById(R.id.rlphone_number);
        minuteGroup = (RadioGroup) findViewById(R.id.rlphone_minutes);
        phoneEdit.setText(LoginHelper.getPhone());
        findViewById(R.id.rlphone_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Any other state, including no button checked, falls back to "10".
        String minute = minuteGroup.getCheckedRadioButtonId() == R.id.rlphone_30 ? "30"
                : minuteGroup.getCheckedRadioButtonId() == R.id.rlphone_20 ? "20" : "10";
        showLoadingView();
        // The phone number is sent trimmed, with no local check of its format.
        addSubscription(PhoneDao.generateoncallorder(getIntent().getStringExtra("serviceid"), "", minute,
                phoneEdit.getText().toString().trim()).subscribe(new ResonseObserver<ResultResponse<OrderPhoneResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<OrderPhoneResult> response) {
                // The loading view is hidden before any branch runs, so it never stays up after a
                // reply.
                hideLoadingView();
                if (!"000".equals(response.code)) {
                    showToast(response.msg, Toast.LENGTH_SHORT);
                } else if (response.t.isFree()) {
                    new ServiceFinishDialog(RlphoneOrderEnableActivity.this).show();
                } else {
                    Intent intent = new Intent(RlphoneOrderEnableActivity.this, OrderPaymentActivity.class);
                    intent.putExtra("rid", response.t.getRid());
                    intent.putExtra("orderType", "oncall");
                    startActivity(intent);
                    // Finishing here means Back from the payment page skips this form; the free
                    // branch above keeps the form open under the dialog.
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                showToast("网络异常，请稍后重试", Toast.LENGTH_SHORT);
            }
        }));
    }
}
