/*
 * Check-in after scanning a QR code. On start it posts one request to the user endpoint and shows
 * the outcome as centered text across the screen. The action name and parameters come from two
 * overridable methods, so a subclass can check in to another kind of target with the same request
 * and result handling. A success code sets RESULT_OK for the caller. Other codes show the server's
 * message, and network failures show a readable error.
 */
package com.peldenia.counsel.ui.doctor;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;

import java.util.HashMap;
import java.util.Map;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;

/**
 * 扫律师二维码后的报到：把当前用户登记到该律师名下（DOCTOR_USER_ID），并显示结果。
 */
public class ReportDoctorActivity extends BaseTextActionBarActivity {
    /**
     * Intent extra key under which callers pass the lawyer's user id.
     */
    public static final String DOCTOR_USER_ID = "DOCTOR_USER_ID";

    private TextView tvResult;

    @Override
    protected View setMyContentView() {
        // The whole content is this one TextView, and every outcome writes to it.
        tvResult = new TextView(this);
        tvResult.setGravity(Gravity.CENTER);
        tvResult.setTextSize(16);
        return tvResult;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.report_title));
        report();
    }

    protected String getReportAction() {
        return "reportdoctor";
    }

    /**
     * Sends the extra as "doctorUserId"; if the extra is missing, the map holds a null value.
     */
    protected HashMap<String, String> getReportParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctorUserId", getIntent().getStringExtra(DOCTOR_USER_ID));
        return params;
    }

    private void report() {
        httpPost(InterfaceUrl.PUSER, getReportAction(), getReportParams(), new TypeToken<Map<String, String>>() {}.getType(),
                new HttpResponseHandler<ResponseParams<Map<String, String>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingView();
                    }

                    @Override
                    public void onSuccess(String responseCode, ResponseParams<Map<String, String>> response) {
                        super.onSuccess(responseCode, response);
                        // Only "000" counts as success; the success text puts the returned name
                        // and hospitalName into the report_success string.
                        if ("000".equals(response.getCode())) {
                            tvResult.setText(getString(R.string.report_success, response.getObj().get("name"), response.getObj().get("hospitalName")));
                            // Without this call the caller receives the default canceled result.
                            setResult(RESULT_OK);
                        } else {
                            tvResult.setText(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        tvResult.setText(VolleyErrorHelper.getMessage(error, ReportDoctorActivity.this));
                    }
                });
    }
}
