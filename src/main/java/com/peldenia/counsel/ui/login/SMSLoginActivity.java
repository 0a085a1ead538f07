/*
 * Signs a user in with a phone number and an SMS code instead of a password. Typing a valid number
 * enables the code button; getSMSNum asks the server to send a code and, on "000", starts a
 * background countdown that keeps that button disabled for about sixty seconds. login checks the
 * number and code, posts them, and on "000" stores the returned token in LLyTokenManager and
 * TokenMannger before imLogin signs in to IMChatManager. Only after that chat login succeeds are
 * the login details saved, MainActivity started and this screen finished with RESULT_OK. The
 * counter nums is shared between the countdown thread and the check in getSMSNum.
 */
package com.peldenia.counsel.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entity.login.Login;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.utils.StringUtil;

import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.AppUtils;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class SMSLoginActivity extends BaseActionBarActivity implements
        View.OnClickListener, TextWatcher {
    // 登录
    private EditText account;
    private EditText smsNum;
    private Button loginButton;
    private Button smsBtn;
    /**
     * code and phoneNum are captured at click time; phoneNum is read again when the login reply
     * arrives to build the UserToken, so it holds the number from the most recent getSMSNum or
     * login call.
     */
    private String code;
    private String phoneNum;
    /**
     * Seconds left on the code button; 60 means no countdown is running, which getSMSNum uses as
     * its guard.
     */
    private int nums = 60;
    /**
     * Created with the activity on the main thread, so tasks posted from the countdown thread run
     * there, where the button may be touched.
     */
    private Handler countdownHandler = new Handler();
    /**
     * Runs on its own Thread, not the UI thread: each pass lowers nums, posts a button update and
     * sleeps one second, so from 60 it makes sixty passes and stops at 0 before restoring the
     * button.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Stops early once the screen finishes.
            while (nums > 0 && !isFinishing()) {
                nums--;
                countdownHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // nums is read when this posted task runs, not when it was posted, so the
                        // label shows the counter's value at that moment.
                        smsBtn.setText(nums + "S");
                        smsBtn.setEnabled(false);
                    }

                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps counting.
                    Log.i(TAG, "interrupted_exception");
                }
            }
            countdownHandler.post(new Runnable() {
                @Override
                public void run() {
                    smsBtn.setText("获取验证码");
                    smsBtn.setEnabled(true);
                }
            });
            // Reset only after the loop ends, which is what lets a later successful request start
            // a new countdown.
            nums = 60;

        }
    };

    public static final String RE_LOGIN = "re_login_activity";
    public static final String CH_LOGIN = "ch_login_activity";


    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_smslogin,
                null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.LogonWithout));
        account = (EditText) findViewById(R.id.login_account);
        smsNum = (EditText) findViewById(R.id.login_sms);
        smsBtn = (Button) findViewById(R.id.sms_btn);
        loginButton = (Button) findViewById(R.id.login_button);
        // The phone field uses this activity's afterTextChanged, which also gates the code button;
        // the code field only refreshes the login button.
        account.addTextChangedListener(this);
        smsNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton();
            }
        });

        smsBtn.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.login_button:
                this.login();
                break;
            case R.id.sms_btn:
                getSMSNum();
                break;
        }

    }

    // 加载验证码
    private void getSMSNum() {
        phoneNum = account.getText().toString();
        // 账号为空时，提示
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("手机号码不能为空！", Toast.LENGTH_SHORT);
            // 检测手机号码
        } else if (!StringUtil.isPhone(phoneNum)) {
            showToast("请填写正确的手机号码！", Toast.LENGTH_SHORT);
            // A malformed number is cleared; an empty one is left as it is.
            account.setText("");
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The same "nopwdlogin" type and "a" ctype are sent again by login.
            params.put("type", "nopwdlogin");
            params.put("uid", account.getText().toString());
            params.put("ctype", "a");
            // Posted to InterfaceUrl.SMS as "smsvalidator"; the loading view is shown in onStart
            // and hidden in onFinish.
            httpPost(InterfaceUrl.SMS, "smsvalidator", params, new TypeToken<List<EmptyEntity>>() {
            }.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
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
                public void onSuccess(String responseCode, ResponseParams<EmptyEntity> responseParams) {
                    super.onSuccess(responseCode, responseParams);

                    if ("000".equals(responseCode)) {
                        // No second countdown while one is still counting.
                        if (nums == 60) {
                            // The thread is kept in no field; the loop's isFinishing check is what
                            // ends it early when the screen closes.
                            Thread thread = new Thread(mRunnable);
                            thread.start();
                        }
                        ToastUtils.makeText(SMSLoginActivity.this, "发送成功");
                    } else {
                        // Any code other than "000" shows the server's message and starts no
                        // countdown.
                        ToastUtils.makeText(SMSLoginActivity.this, responseParams.getMsg());
                    }
                }
            });
        }
    }

    // 进行登录操作
    private void login() {
        code = smsNum.getText().toString();
        phoneNum = account.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("手机号码不能为空！", Toast.LENGTH_SHORT);
        } else if (!StringUtil.isPhone(phoneNum)) {
            showToast("请填写正确的手机号码！", Toast.LENGTH_SHORT);
            account.setText("");
        } else if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空！", Toast.LENGTH_SHORT);
        } else if (code.length() < 6) {
            showToast("验证码长度不能小于6位！", Toast.LENGTH_SHORT);
            smsNum.setText("");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "nopwdlogin");
            params.put("uid", account.getText().toString());
            params.put("verifycode", code);
            params.put("ctype", "a");
            params.put("cversion", AppUtils.getAndroidDes(this));
            httpPost(InterfaceUrl.PUSER, "ploginbycode", params, new TypeToken<Login>() {
            }.getType(), new HttpResponseHandler<ResponseParams<Login>>() {
                @Override
                public void onSuccess(String responseCode, ResponseParams<Login> responseParams) {
                    super.onSuccess(responseCode, responseParams);
                    if ("000".equals(responseCode)) {

                        //TokenManger记录token以及电话号码
                        UserToken userToken = new UserToken(responseParams.getObj().getToken(), phoneNum);
                        // This happens before the chat login starts, with phoneNum as the phone
                        // stored next to the token.
                        LLyTokenManager.getInstance().setUserToken(userToken);

                        TokenMannger.getInstance(getApplicationContext()).setToken(userToken.getToken());
                        TokenMannger.getInstance(getApplicationContext()).setPhone(userToken.getPhone());

                        // Passes the reply object on; a null object is handled in imLogin by just
                        // dropping the loading view.
                        imLogin(responseParams.getObj());
                    } else {

                        ToastUtils.makeText(SMSLoginActivity.this, responseParams.getMsg());
                        hideLoadingView();
                    }
                }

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
            });
        }
    }


    private void imLogin(final Login login) {
        // With no user object the screen simply stops loading and stays open without a message.
        if (login == null) {
            hideLoadingView();
            removeProgressDialog();
        } else {
            // Arguments go as userid, name, uid and token from the login reply; the outcome
            // arrives through the callback.
            IMChatManager.getInstance().login(login.getUserid(),login.getName(),login.getUid(), login.getToken(), new IMCallBack() {
                @Override
                public void onSuccess() {
                    hideLoadingView();
                    removeProgressDialog();
                    // Login data is saved only here, after both the server login and the chat
                    // login succeeded.
                    LoginHelper.setLoginInfo(login);
                    // 存储用户的uid
                    PrefUtils.putString(SMSLoginActivity.this, "last_uid", login.getUid());
                    // The "com.peldenia.pt.guideActivity_rid" preference is set to "-1", a key
                    // name that UserManager.clearUser removes.
                    PrefUtils.putString(SMSLoginActivity.this, "com.peldenia.pt.guideActivity_rid", "-1");
                    Intent intent = new Intent(SMSLoginActivity.this, MainActivity.class);
                    // MainActivity receives "arg_need_login" as 32, and RESULT_OK tells a caller
                    // that started this screen for a result that login finished.
                    intent.putExtra("arg_need_login", 32);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailed(int code, String msg) {
                    // On chat login failure the number field is cleared and
                    // LoginHelper.clearUserInfo(true) runs, leaving the user on this screen to
                    // retry.
                    ToastUtils.makeText(getApplicationContext(), msg);
                    hideLoadingView();
                    removeProgressDialog();
                    account.setText("");
                    smsNum.setClickable(true);
                    LoginHelper.clearUserInfo(true);
                }

                @Override
                public void onProgress(int progress) {

                }
            });

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The code button is enabled only while StringUtil.isPhone accepts the whole current text.
        boolean isNum = StringUtil.isPhone(s.toString());
        if (isNum) {
            smsBtn.setEnabled(true);
        } else {
            smsBtn.setEnabled(false);
        }
        refreshLoginButton();
    }

    //刷新登录按钮
    private void refreshLoginButton() {
        // Only emptiness is checked here; number format and code length are checked when login
        // runs.
        if (TextUtils.isEmpty(account.getText()) || TextUtils.isEmpty(smsNum.getText())) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }
}
