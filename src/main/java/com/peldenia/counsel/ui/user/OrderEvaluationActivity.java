/*
 * Evaluation form. submit requires at least one star and non-empty trimmed text, then posts the
 * "pevaluation" action under InterfaceUrl.ORDER. The post carries the star count, the text, and
 * the intent's orderdetailid, doctorid and servicedetailid. A "000" reply returns RESULT_OK with
 * result "1" and finishes; other codes and network failures are shown as toasts.
 */
package com.peldenia.counsel.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.VolleyError;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;

import java.util.HashMap;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 评价律师：星级和文字；成功后返回 result "1"，评价显示在律师的门诊页。
 */
public class OrderEvaluationActivity extends BaseTextActionBarActivity {
    private RatingBar rbStar;
    private EditText etContent;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_evaluation_activity, null);
    }

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.EvaluationLawyer));
        rbStar = (RatingBar) findViewById(R.id.rb_evaluation_star);
        etContent = (EditText) findViewById(R.id.et_evaluation_content);
        findViewById(R.id.btn_evaluation_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The cast drops the fraction: a rating of 3.5 is sent as 3, and 0.5 becomes 0, which the
        // check below rejects.
        int star = (int) rbStar.getRating();
        // Trimmed, so text made only of spaces counts as empty.
        String content = etContent.getText().toString().trim();
        if (star < 1) {
            ToastUtils.makeText(this, getString(R.string.PleaseRateLawyer));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.makeText(this, getString(R.string.PleaseWriteEvaluation));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Extras go in unchanged; a missing extra puts null into params.
        params.put("orderdetailid", getIntent().getStringExtra("orderdetailid"));
        params.put("doctorid", getIntent().getStringExtra("doctorid"));
        params.put("servicedetailid", getIntent().getStringExtra("servicedetailid"));
        params.put("star", String.valueOf(star));
        params.put("content", content);
        // The progress dialog is removed in both callbacks, so every end of the request closes it.
        showProgressDialog(null);
        httpPost(InterfaceUrl.ORDER, "pevaluation", params, Object.class, new HttpResponseHandler<ResponseParams<Object>>() {
            @Override
            public void onSuccess(String code, ResponseParams<Object> response) {
                removeProgressDialog();
                if ("000".equals(response.getCode())) {
                    // The caller gets RESULT_OK and the extra result "1".
                    setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                    finish();
                } else {
                    ToastUtils.makeText(getContext(), response.getMsg());
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                removeProgressDialog();
                // VolleyErrorHelper turns the error into a message for the toast.
                ToastUtils.makeText(getContext(), VolleyErrorHelper.getMessage(error, getContext()));
            }
        });
    }
}
