/*
 * Handles password login: login validates the input, then posts the uid with an upper-cased
 * MD5Util digest of the password. On code "000" it stores the user through LoginHelper, then logs
 * into the IM service, and the screen finishes with RESULT_OK only after the IM login succeeds.
 * The other buttons open separate screens. onResume finishes this screen once the login state has
 * changed from logged out, as recorded at creation, to logged in. A non-null start_type extra
 * makes both a successful login and back navigation open MainActivity before this screen closes.
 */
package com.peldenia.counsel.ui.login2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entity.login.Login;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login.AgreementActivity;
import com.peldenia.counsel.ui.login.ForgetPasswordActivity;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.RegistActivity;
import com.peldenia.counsel.ui.login.SMSLoginActivity;
import com.peldenia.counsel.utils.MD5Util;
import com.peldenia.counsel.utils.StringUtil;
import com.umeng.socialize.UMShareAPI;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号加密码登录，并进入验证码登录、注册、找回密码、用户协议和第三方登录（绑定手机）。
 * 登录成功后返回 RESULT_OK；由启动页（start_type 为 re_login_activity）或引导页（ch_login_activity）
 * 打开时，登录后进入主页。
 */
public class LoginActivity extends BaseTextActionBarActivity implements View.OnClickListener {
    public static final String START_TYPE = "start_type";

    private EditText mPhone;
    private EditText mPassword;
    private String startType;
    /**
     * Login state captured once in initParam. onResume compares against it, so a session that
     * already existed when the screen opened does not close the screen on resume.
     */
    private boolean wasLogin;

    @Override
    protected void initParam() {
        super.initParam();
        startType = getIntent().getStringExtra(START_TYPE);
        wasLogin = LoginHelper.isLogin();
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_login, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.login_title));
        mPhone = (EditText) findViewById(R.id.login_phone);
        mPassword = (EditText) findViewById(R.id.login_password);
        // All six buttons share onClick, which dispatches on the view id.
        int[] ids = {R.id.login_button, R.id.login_sms, R.id.login_regist, R.id.login_forget, R.id.login_agreement, R.id.login_third};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 验证码登录、注册或绑定手机在别的页面登录成功后回到这里：登录已完成。
        if (!wasLogin && LoginHelper.isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.login_sms:
                startActivity(new Intent(this, SMSLoginActivity.class));
                break;
            case R.id.login_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.login_third:
                thirdLogin();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 启动页或引导页打开的登录页下面没有别的页面，返回时进入主页。
        if (startType != null) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void clickMyLeftView() {
        // The action bar's left view behaves like the system back key, including opening
        // MainActivity when start_type is set.
        onBackPressed();
    }

    private void login() {
        final String phone = mPhone.getText().toString();
        String password = mPassword.getText().toString();
        // Checks run in order and stop at the first failure: empty phone, then the phone format
        // via StringUtil.isPhone, then empty password. No request is sent unless all three pass.
        if (TextUtils.isEmpty(phone)) {
            showToast("您还没有输入手机号码!", Toast.LENGTH_SHORT);
        } else if (!StringUtil.isPhone(phone)) {
            showToast("您输入的手机号码不合法,请重新输入!", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(password)) {
            showToast("您还没有输入密码!", Toast.LENGTH_SHORT);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", phone);
            // Only the upper-cased MD5Util digest of the password is sent, never the typed text.
            params.put("pwd", MD5Util.MD5(password).toUpperCase());
            params.put("ctype", "a");
            params.put("cversion", AppUtils.getAndroidDes(this));
            httpPost(InterfaceUrl.PUSER, "ploginbypwd", params, new TypeToken<Login>() {
            }.getType(), new HttpResponseHandler<ResponseParams<Login>>() {
                @Override
                public void onStart() {
                    showProgressDialog("正在登录...");
                }

                @Override
                public void onSuccess(ResponseParams<Login> response) {
                    // On "000" the progress dialog stays open; the IM login callbacks remove it.
                    // Any other code closes it here and shows the server's message.
                    if ("000".equals(response.getCode())) {
                        LoginHelper.setLoginInfo(response.getObj());
                        imLogin(response.getObj());
                    } else {
                        removeProgressDialog();
                        showToast(response.getMsg(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    removeProgressDialog();
                    showToast("登录失败,请重试!", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private void imLogin(Login login) {
        // Uses the freshly returned Login for the IM credentials rather than reading back
        // LoginHelper's stored user.
        IMChatManager.getInstance().login(login.getUserid(), login.getName(), login.getUid(), login.getToken(), new IMCallBack() {
            @Override
            public void onSuccess() {
                removeProgressDialog();
                // The same MainActivity rule as onBackPressed applies here, before the result is
                // set.
                if (startType != null) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                removeProgressDialog();
                showToast(msg, Toast.LENGTH_SHORT);
                // The user record and request token saved just before are rolled back. isLogin is
                // then false again, so onResume will not finish the screen.
                LoginHelper.clearUserInfo(true);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /** 第三方登录后用其 unionid 绑定手机号（RegistActivity 的绑定模式）。 */
    private void thirdLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, new UMShareAPI.UMAuthListener() {
            @Override
            public void onComplete(Map<String, String> data) {
                Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                intent.putExtra(RegistActivity.INTENT_FROM_TYPE, RegistActivity.TYPE_FROM_BIND);
                // The data is copied into a HashMap so the extra is Serializable, whatever Map
                // type the callback supplies.
                intent.putExtra(RegistActivity.INTENT_LOGIN_INFO, new HashMap<>(data));
                startActivity(intent);
            }
        });
    }
}
