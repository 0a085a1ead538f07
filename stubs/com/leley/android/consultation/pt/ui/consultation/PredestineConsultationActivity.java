// Stand-in for the maker's consultation library entrust screen: shows whom the consultation is
// entrusted to and its price (extra "doctor", whose doctorId is the entrust service), takes the request
// text, books the entrust order on the backend (order/generateentrustorder; an empty request is refused)
// and goes to the app's OrderPaymentActivity for that order. Opened by leley://consultationentruststatus
// it shows the status of that service detail from the backend (puser/batchgetservicestatus).
package com.leley.android.consultation.pt.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.leley.android.consultation.pt.entities.OrderDoctorEntity;
import com.leley.base.ui.BaseActivity;
import com.peldenia.counsel.commons.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpRequestManager;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

public class PredestineConsultationActivity extends BaseActivity {
    /** The order statuses by code. */
    private static final String[] STATUS = {"待付款", "进行中", "已完成", "退款中", "已退款", "已取消", "未接单"};
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = setContentWithBar("委托咨询");
        final OrderDoctorEntity doctor = (OrderDoctorEntity) getIntent().getSerializableExtra("doctor");
        text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        content.addView(text);
        if (doctor != null) {
            text.setText("律师：" + doctor.getDoctorName() + "\n价格：¥" + doctor.getPrice());
            final EditText request = new EditText(this);
            request.setHint("请描述您要委托的事项");
            content.addView(request);
            Button submit = new Button(this);
            submit.setText("提交委托");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    book(doctor.getDoctorId(), request.getText().toString().trim());
                }
            });
            content.addView(submit);
        } else if (getIntent().getData() != null) {
            // leley://consultationentruststatus?servicedetailid=...: the entrust of that service.
            showStatus(getIntent().getData().getQueryParameter("servicedetailid"));
        }
    }

    private static String url(String group) {
        return Config.getBaseUrl() + group;
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void book(String serviceId, String request) {
        if (request.length() == 0) {
            toast("请填写委托事项");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("rid", serviceId);
        params.put("conditiondesc", request);
        HttpRequestManager.post(this, this, url("order"), "generateentrustorder", params, JsonObject.class,
                new HttpResponseHandler<ResponseParams<JsonObject>>() {
                    @Override
                    public void onSuccess(String code, ResponseParams<JsonObject> reply) {
                        if (!"000".equals(code)) {
                            toast(reply.getMsg());
                            return;
                        }
                        Intent pay = new Intent().setClassName(PredestineConsultationActivity.this,
                                "com.peldenia.counsel.ui.payment.OrderPaymentActivity");
                        pay.putExtra("rid", reply.getObj().get("rid").getAsString());
                        pay.putExtra("orderType", getIntent().getStringExtra("service_catalog"));
                        startActivity(pay);
                        finish();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        toast("网络异常，请稍后重试");
                    }
                });
    }

    private void showStatus(final String servicedetailid) {
        text.setText("委托服务：" + servicedetailid);
        Map<String, String[]> params = new HashMap<String, String[]>();
        params.put("servicedetailids", new String[]{servicedetailid});
        HttpRequestManager.post(this, this, url("puser"), "batchgetservicestatus", params,
                new TypeToken<List<Map<String, String>>>() {}.getType(),
                new HttpResponseHandler<ResponseParams<List<Map<String, String>>>>() {
                    @Override
                    public void onSuccess(String code, ResponseParams<List<Map<String, String>>> reply) {
                        if (!"000".equals(code) || reply.getObj().isEmpty()) {
                            text.append("\n未找到该委托");
                            return;
                        }
                        Map<String, String> status = reply.getObj().get(0);
                        int at = Integer.parseInt(status.get("servicestatus"));
                        text.setText("委托服务：" + servicedetailid + "\n律师：" + status.get("name")
                                + "\n状态：" + (at < STATUS.length ? STATUS[at] : "未知"));
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        text.append("\n网络异常，请稍后重试");
                    }
                });
    }
}
