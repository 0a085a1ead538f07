/*
 * Lets the user set a new password once the reset flow has identified the account. submit checks
 * the two fields, hashes the new password and posts it with the uid and verification value that
 * the starting Intent carried as "phoneNumber" and "token". initView binds the fields and wires
 * the button to submit, so it must run before any click. A progress dialog is shown just before
 * the request and removed in the handler's onFinish, and a "000" reply closes the screen.
 */
package com.peldenia.counsel.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.PasswordRetrieveEntity;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.utils.MD5Util;
import com.peldenia.counsel.utils.NetworkUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

public class ResetPasswordActivity extends BaseTextActionBarActivity {
    /**
     * New password and its confirmation; submit reads both and clears both whenever the new one is
     * too short or the two differ.
     */
    private EditText mNewPwd;
    private Button mComplete;
    private EditText mCheckPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("新密码");
        mNewPwd = (EditText) findViewById(R.id.reset_password_newpwd);
        mComplete = (Button) findViewById(R.id.reset_password_complete);
        mCheckPwd = (EditText) findViewById(R.id.reset_password_check);
        // The click is passed to VdsAgent first, then submit does all validation and sending.
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submit();
            }
        });
    }

    @Override
    protected View setMyContentView() {
        // Inflated without a parent, so layout attributes on the XML root have no parent to apply
        // to here.
        return getLayoutInflater().inflate(R.layout.reset_password_activity, null);
    }

    /**
     *提交数据
     */
    private void submit() {
        // Checks run in this order, and the first that fails shows a toast and sends nothing:
        // network, empty new password, length, empty confirmation, then equality.
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mNewPwd.getText().toString())) {
            showToast("请输入新密码", Toast.LENGTH_SHORT);
            mNewPwd.requestFocus();
        } else if (mNewPwd.getText().toString().length() < 6) {
            showToast("密码长度不能少于6位字符", Toast.LENGTH_SHORT);
            mNewPwd.requestFocus();
            mNewPwd.setText("");
            mCheckPwd.setText("");
        } else if (mCheckPwd.getText().toString().length() < 6 && mCheckPwd.getText().toString().equals(mNewPwd.getText().toString())) {
            showToast("密码长度不能少于6位字符", Toast.LENGTH_SHORT);
            mNewPwd.requestFocus();
            mNewPwd.setText("");
            mCheckPwd.setText("");
        } else if (TextUtils.isEmpty(mCheckPwd.getText().toString())) {
            showToast("请输入确认密码", Toast.LENGTH_SHORT);
            mCheckPwd.requestFocus();
        } else if (!mCheckPwd.getText().toString().equals(mNewPwd.getText().toString())) {
            showToast("两次密码不一致", Toast.LENGTH_SHORT);
            mNewPwd.requestFocus();
            mNewPwd.setText("");
            mCheckPwd.setText("");
        } else {
            showProgressDialog("正在重置密码...");
            PasswordRetrieveEntity params = new PasswordRetrieveEntity();
            params.setUid(getUid());
            // Only the upper-cased MD5Util.MD5 result of the typed text goes into the request, not
            // the text itself.
            params.setPwd(MD5Util.MD5(mNewPwd.getText().toString()).toUpperCase());
            params.setVcode(getCode());

            // Posted to InterfaceUrl.PUSER under "pfindpwdnew"; the reply is typed as EmptyEntity,
            // so only its code and message are used.
            httpPost(InterfaceUrl.PUSER, "pfindpwdnew", params, new TypeToken<EmptyEntity>() {
            }.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {

                @Override
                public void onSuccess(ResponseParams<EmptyEntity> response) {
                    super.onSuccess(response);
                    // Only "000" counts as success; finish returns to whatever screen started this
                    // one.
                    if ("000".equals(response.getCode())) {
                        showToast("修改密码成功!", Toast.LENGTH_SHORT);

                        finish();
                    } else if ("10001".equals(response.getCode())) {
                        //系统异常
                        showToast("服务器异常!", Toast.LENGTH_SHORT);
                    } else if ("10002".equals(response.getCode())) {
                        showToast("请求接口未找到!", Toast.LENGTH_SHORT);
                    } else if ("10003".equals(response.getCode())) {
                        showToast("解密失败!", Toast.LENGTH_SHORT);

                    } else if ("10004".equals(response.getCode())) {
                        showToast("加密失败!", Toast.LENGTH_SHORT);

                    } else if ("10005".equals(response.getCode())) {
                        //内容不存在
                        showToast("协议内容不存在!", Toast.LENGTH_SHORT);

                    } else if ("10006".equals(response.getCode())) {
                        showToast("用户id或者用户id为空!", Toast.LENGTH_SHORT);

                    } else if ("99999".equals(response.getCode())) {
                        showToast("服务器异常!", Toast.LENGTH_SHORT);
                    } else {
                        // Codes not listed above fall back to the message the server sent.
                        showToast(response.getMsg(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    super.onFailure(error);
                    // A request failure gets one generic toast; the progress dialog is removed in
                    // onFinish, not here.
                    showToast("重置密码失败!", Toast.LENGTH_SHORT);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    removeProgressDialog();
                }
            });
        }
    }

    private String getUid() {
        // getStringExtra returns null when the starter did not put this extra, and that null would
        // become the uid.
        return getIntent().getStringExtra("phoneNumber");
    }

    private String getCode() {
        // The verification value is read from the "token" extra, not from anything typed on this
        // screen.
        return getIntent().getStringExtra("token");
    }
}
