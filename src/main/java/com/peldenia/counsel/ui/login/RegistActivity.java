/*
 * Drives a phone-number screen that either registers a new account or binds a phone number to a
 * third-party login, chosen by the from-type extra read in initView. The phone, code and password
 * watchers and the agreement checkbox all feed refreshNextButton, and the phone watcher also
 * enables the captcha button only for numbers StringUtil.isPhone accepts. Requesting a code calls
 * getSmsValidator; a "000" reply starts mRunnable on a worker thread, which shares the nums field
 * with the UI thread through countdownHandler. The next button runs phoneRegist, which validates
 * the input, hashes the password and hands off to registUser or bindPhone. Their success paths
 * store the login, log into IMChatManager, open MainActivity and finish this screen.
 */
package com.peldenia.counsel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.llylibrary.im.IMChatManager;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.commons.Constants;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.CheckPhoneCodeReqEntity;
import com.peldenia.counsel.entities.GetSmsValidatorReqEntity;
import com.peldenia.counsel.entities.LoginResponse;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.login.RegistResponseEntity;
import com.peldenia.counsel.entity.login.Login;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.utils.CommonUtil;
import com.peldenia.counsel.utils.CountUtil;
import com.peldenia.counsel.utils.MD5Util;
import com.peldenia.counsel.utils.NetworkUtil;
import com.peldenia.counsel.utils.PrefUtils;
import com.peldenia.counsel.utils.StringUtil;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.AppUtils;

import java.util.HashMap;

/**
 * 手机号码注册
 *
 */
public class RegistActivity extends BaseTextActionBarActivity implements View.OnClickListener, TextWatcher {

    /**
     * Intent extra key for the mode; initView falls back to TYPE_FROM_REGISTRE, so an intent
     * without it opens the registration flow.
     */
    public static final String INTENT_FROM_TYPE = "intent_from_type";

    /**注册*/
    public static final int TYPE_FROM_REGISTRE = 16;
    /**绑定*/
    public static final int TYPE_FROM_BIND = 32;

    /**
     * Used only for the log line written when the countdown sleep is interrupted.
     */
    private static final String TAG = "RegisterActivity";
    /**
     * Seconds left on the captcha countdown; the value 60 means no countdown is running.
     * getSmsValidator starts a new countdown only at 60, and mRunnable puts it back to 60 when it
     * ends. For example, three seconds into a countdown it holds 57.
     */
    private int nums = 60;
    /**
     * Created while the activity is constructed, so it posts to the main looper; the worker thread
     * in mRunnable uses it for every button change.
     */
    private Handler countdownHandler = new Handler();
    private Button mRegisterGetCaptchaBtn;
    private EditText mRegisterPhoneEdit;
    private LinearLayout mLinearLayout;
    /**
     * Filled from the phone field when a code is requested and set back to null after any register
     * reply.
     */
    private String phoneNumber = null;
    private EditText mRegisterCaptchaEdit, mPassword;
    /**
     * Request body built by phoneRegist in registration mode only.
     */
    private CheckPhoneCodeReqEntity entity;
    // 第三方绑定手机号
    private HashMap<String, String> thirdInfoMap;
    private String uid;
    /**
     * Plain password kept after submit so registUser can store its MD5 hash once registration
     * succeeds.
     */
    private String pwd;
    /**
     * Starts true and is then kept in step with the checkbox by its listener; refreshNextButton
     * and phoneRegist both check it.
     */
    private boolean isAgreement = true;
    private Button mNextButton;

    //类型（默认是注册）
    private int fromType;
    //第三方登录信息
    public static final String INTENT_LOGIN_INFO = "intent_login_info";

    /**
     * Made unclickable once a register or bind request is sent, and clickable again by the failure
     * paths.
     */
    private CheckBox mAgreement;
    private TextView mAgreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts CountUtil counting for this screen; the onResume and onPause calls below report
        // its visible periods.
        CountUtil.getInstance().OnStartCount(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Dispatches by view id; these ids get this activity as their click listener in initView.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.regist_layout:
                // Tapping the background layout only hides the soft keyboard.
                CommonUtil.hideInput(RegistActivity.this);
                break;
            case R.id.regist_get_captcha_btn: // 验证码
                getVerificationCode();
                // The event is counted after getVerificationCode returns, even when that method
                // stopped early on a network or input check.
                CountUtil.getInstance().OnEventCount(this,"base_register_validate");
                break;
            case R.id.regist_agreement_tv: // 用户协议
                // Opens the user agreement page in the shared web view.
                ShareWebViewActivity.startWeb(this, "http://203.0.113.10/index.html#!/userargmentpub");
                break;
            case R.id.login_button_next:// 注册
                phoneRegist();
                break;
            default:
                break;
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
        // Runs only for the phone field, the one field using this activity as its watcher. The
        // captcha button is enabled only while the text is a number StringUtil.isPhone accepts.
        boolean isNum = StringUtil.isPhone(s.toString());
        if (isNum == true) {
            mRegisterGetCaptchaBtn.setEnabled(true);
        } else {
            mRegisterGetCaptchaBtn.setEnabled(false);
        }

        // Phone emptiness is one of the next-button conditions, so it is re-evaluated on every
        // edit.
        refreshNextButton();
    }

    @Override
    protected void initView() {
        super.initView();
        // Read before any view is set up, because the title and the bind data depend on the mode.
        fromType = getIntent().getIntExtra(INTENT_FROM_TYPE,TYPE_FROM_REGISTRE);
        if (fromType == TYPE_FROM_BIND) {
            setMyActionBarTitle("绑定手机");
            // Third-party login data is only read in bind mode; bindPhone later takes its
            // "unionid" entry.
            thirdInfoMap = (HashMap) getIntent().getSerializableExtra(INTENT_LOGIN_INFO);
        } else {
            setMyActionBarTitle(getString(R.string.userRegist));
        }

        mRegisterPhoneEdit = (EditText) findViewById(R.id.regist_phone_edit);
        mRegisterCaptchaEdit = (EditText) findViewById(R.id.regist_captcha_edit);
        mPassword = (EditText) findViewById(R.id.regist_phone_password);
        mRegisterGetCaptchaBtn = (Button) findViewById(R.id.regist_get_captcha_btn);

        mAgreement = (CheckBox) findViewById(R.id.regist_agreement_checkbox);
        mAgreementText = (TextView) findViewById(R.id.regist_agreement_tv);

        mLinearLayout = (LinearLayout) findViewById(R.id.regist_layout);

        mNextButton= (Button)findViewById(R.id.login_button_next);

        // Listeners are attached after all views are found, since the callbacks touch several of
        // them.
        mRegisterPhoneEdit.addTextChangedListener(this);
        mRegisterGetCaptchaBtn.setOnClickListener(this);
        mAgreementText.setOnClickListener(this);
        mLinearLayout.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the checkbox state into isAgreement and then re-evaluates the next
                // button, so unticking disables it at once.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    isAgreement = true;
                    refreshNextButton();
                } else {
                    isAgreement = false;
                    refreshNextButton();
                }
            }
        });

        mRegisterCaptchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field only affects whether the next button is enabled.
                refreshNextButton();
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Like the code field, the password field only re-evaluates the next button; its
                // length rule is checked in phoneRegist.
                refreshNextButton();
            }
        });
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.register_activity,null);
    }

    /**
     * Runs on the thread started by getSmsValidator. Each pass lowers nums by one, posts a button
     * update to the UI thread and sleeps one second. Starting from 60, the first update shows
     * about "59秒". The posted label reads nums when it runs, so it can show a later value.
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
                        mRegisterGetCaptchaBtn.setText(nums + "秒");
                        mRegisterGetCaptchaBtn.setEnabled(false);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop carries on counting.
                    Log.i(TAG, "interrupted_exception");
                }
            }
            // After the loop the button shows the retry label and is enabled again.
            countdownHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRegisterGetCaptchaBtn.setText("重新获取");
                    mRegisterGetCaptchaBtn.setEnabled(true);
                }
            });
            // Resetting after the final post re-arms the nums == 60 check in getSmsValidator for
            // the next request.
            nums = 60;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        CountUtil.getInstance().OnResumeCount(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CountUtil.getInstance().OnPauseCount(this);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // No request is built without a network, and the input is left untouched.
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
            return;
        }
        CommonUtil.hideInput(RegistActivity.this);
        phoneNumber = mRegisterPhoneEdit.getText().toString();
        if (!TextUtils.isEmpty(phoneNumber)) {
            boolean isNumber = StringUtil.isPhone(phoneNumber);
            if (isNumber) {// 如果手机号码是正确的
                // The phone, "register" and "patient" go into the request; bind mode swaps the
                // type to "thirdlogin".
                GetSmsValidatorReqEntity p = new GetSmsValidatorReqEntity(mRegisterPhoneEdit.getText().toString(), "register", "patient");
                if (fromType == TYPE_FROM_BIND) {
                    p.setType("thirdlogin");
                }
                getSmsValidator(p);
            } else {
                showToast("您输入的手机号码不合法,请重新输入!", Toast.LENGTH_SHORT);
            }
        } else {
            // With an empty phone field, focus returns to it and any typed code is cleared.
            showToast("您还没有输入手机号码!", Toast.LENGTH_SHORT);
            mRegisterPhoneEdit.requestFocus();
            mRegisterCaptchaEdit.setText("");
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsValidator(GetSmsValidatorReqEntity entity) {

        // Posts to the SMS endpoint with method "smsvalidator" and reads an empty body. onStart
        // shows a progress dialog and onFinish removes it.
        httpPost(InterfaceUrl.SMS, "smsvalidator", entity, new TypeToken<EmptyEntity>() {
        }.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("正在获取验证码...");
            }

            @Override
            public void onSuccess(ResponseParams<EmptyEntity> response) {
                super.onSuccess(response);
                // "000" is the success code; only then can the countdown start.
                if ("000".equals(response.getCode())) {
                    showToast("获取验证码成功", Toast.LENGTH_SHORT);

                    // No second countdown while one is still counting.
                    if (nums == 60) {
                        Thread thread = new Thread(mRunnable);
                        thread.start();
                    }

                } else if ("2001".equals(response.getCode())) {
                    showToast(response.getMsg(), Toast.LENGTH_SHORT);
                    // After showing the server message, clearing the phone field also fires the
                    // phone watcher, which disables the captcha and next buttons.
                    mRegisterPhoneEdit.setText("");
                } else if ("10001".equals(response.getCode())) {
                    // Known error codes get fixed messages; any other code shows the server's own
                    // message.
                    showToast("服务器异常!", Toast.LENGTH_SHORT);
                } else if ("10002".equals(response.getCode())) {
                    showToast("请求接口未找到!", Toast.LENGTH_SHORT);
                } else if ("10003".equals(response.getCode())) {
                    showToast("解密失败!", Toast.LENGTH_SHORT);
                } else if ("10004".equals(response.getCode())) {
                    showToast("加密失败!", Toast.LENGTH_SHORT);
                } else if ("10005".equals(response.getCode())) {
                    showToast("协议内容不存在!", Toast.LENGTH_SHORT);
                } else if ("10006".equals(response.getCode())) {
                    showToast("用户id或者用户id为空!", Toast.LENGTH_SHORT);
                } else if ("99999".equals(response.getCode())) {
                    showToast("服务器异常!", Toast.LENGTH_SHORT);
                } else {
                    showToast(response.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // A transport failure only shows a toast; no countdown starts.
                showToast("验证码获取失败!", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeProgressDialog();
            }
        });
    }

    /**
     * Enables the next button only when the agreement is ticked and phone, code and password are
     * all non-empty. For example, phone and code filled but an empty password leaves it disabled.
     * Phone format and password length are not checked here; phoneRegist checks them.
     */
    private void refreshNextButton(){
        if(isAgreement){
            if (!TextUtils.isEmpty(mRegisterPhoneEdit.getText()) && !TextUtils.isEmpty(mRegisterCaptchaEdit.getText()) && !TextUtils.isEmpty(mPassword.getText())) {
                mNextButton.setEnabled(true);
            }else{
                mNextButton.setEnabled(false);
            }
        }else {
            mNextButton.setEnabled(false);
        }
    }
    /**
     * 注册用户
     */
    private void phoneRegist() {
        // Checks run in order: network, phone present, phone valid, code present, password
        // present, password at least six characters, agreement ticked. The first failing check
        // shows its message and stops.
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
            return;
        }
        CommonUtil.hideInput(RegistActivity.this);
        if (!TextUtils.isEmpty(mRegisterPhoneEdit.getText().toString())) {
            boolean isNum = StringUtil.isPhone(mRegisterPhoneEdit.getText().toString());
            if (isNum) {
                String vcode = mRegisterCaptchaEdit.getText().toString();
                if (!TextUtils.isEmpty(vcode)) {

                    //判断密码
                    if(!TextUtils.isEmpty(mPassword.getText().toString())){
                        // For example, a five-character password such as "abc12" stops here with
                        // focus on the password field.
                        if((mPassword.getText().toString().length()>=6)){
                            if (isAgreement == false) {// 如果没有勾选
                                showToast("请勾选用户协议!", Toast.LENGTH_SHORT);
                                // Re-enables the checkbox so the user can tick it and submit
                                // again.
                                mAgreement.setClickable(true);
                            } else {// 如果勾选了用户协议
                                uid = mRegisterPhoneEdit.getText().toString();
                                pwd = mPassword.getText().toString();
                                String username = mRegisterPhoneEdit.getText().toString();
                                // The password is sent as MD5Util.MD5 upper-cased; registUser
                                // stores MD5Util.MD5 of the same password without upper-casing.
                                String pwds = MD5Util.MD5(pwd).toUpperCase();
                                if (fromType == TYPE_FROM_REGISTRE) {
                                    // Registration shows its dialog here because registUser's
                                    // onStart does not; registUser's onFinish removes it.
                                    showProgressDialog("正在注册...");
                                    entity = new CheckPhoneCodeReqEntity();
                                    entity.setUid(username);// 设置uid
                                    entity.setVcode(vcode);// 设置验证码
                                    entity.setPwd(pwds);// 设置密码
                                    // Constants.TERMINAL_TYPE is sent as the client type.
                                    entity.setCtype(Constants.TERMINAL_TYPE);
                                    registUser(entity);

                                } else if (fromType == TYPE_FROM_BIND) {
                                    // The bind request gets the code, the hashed password and the
                                    // phone number as the mobile.
                                    bindPhone(vcode,pwds,username);
                                }
                                // Locks the checkbox once either request is sent; the failure
                                // handlers unlock it.
                                mAgreement.setClickable(false);
                            }
                        }else{
                            mPassword.requestFocus();
                            showToast("密码长度不能小于6位!",Toast.LENGTH_SHORT) ;
                        }

                    }else{
                        mPassword.requestFocus();
                        showToast("您还没有输入密码!", Toast.LENGTH_SHORT);
                    }

                } else {
                    mRegisterCaptchaEdit.requestFocus();
                    showToast("您还没有输入验证码!", Toast.LENGTH_SHORT);
                }
            } else {
                // For an invalid or empty phone number, the code field is cleared along with
                // showing the message.
                mRegisterCaptchaEdit.setText("");
                showToast("您输入的手机号码不合法,请重新输入!", Toast.LENGTH_SHORT);
            }
        } else {
            mRegisterCaptchaEdit.setText("");
            showToast("您还没有输入手机号码!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 注册user
     */
    private void registUser(CheckPhoneCodeReqEntity entity) {
        // Posts the request body to the PUSER endpoint with method "pregisterpwd" and reads a
        // RegistResponseEntity.
        httpPost(InterfaceUrl.PUSER, "pregisterpwd", entity, new TypeToken<RegistResponseEntity>() {
        }.getType(), new HttpResponseHandler<ResponseParams<RegistResponseEntity>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseParams<RegistResponseEntity> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    phoneNumber = null;
                    //注册成功后的处理
                    if (response.getObj() != null) {// 判断返回的参数实体是否为null
                        // Builds a Login from the reply's token, uid, login time and user id,
                        // saves it through LoginHelper, then logs into IMChatManager with it.
                        RegistResponseEntity entity = response.getObj();
                        Login login = new Login();
                        login.setToken(entity.getToken());
                        login.setUid(entity.getUid());
                        login.setLogintime(entity.getLogintime());
                        login.setUserid(entity.getUserid());
                        LoginHelper.setLoginInfo(login);
                        IMChatManager.getInstance().login(login.getUserid(), login.getName(), login.getUid(), login.getToken(), null);
                        // Keeps uid, token and the MD5 password in preferences under the sp_ keys.
                        PrefUtils.putString(RegistActivity.this,"sp_uid",entity.getUid());
                        PrefUtils.putString(RegistActivity.this,"sp_token",entity.getToken());
                        PrefUtils.putString(RegistActivity.this,"sp_password",MD5Util.MD5(pwd));

                        showToast("注册成功,请补充资料!", Toast.LENGTH_SHORT);
                        //注册成功后,回到主界面
                        Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                        // MainActivity gets arg_need_login 32, and goUserInfo is set true before
                        // it starts.
                        intent.putExtra("arg_need_login", 32);
                        PrefUtils.putBoolean(RegistActivity.this,"goUserInfo", true);
                        startActivity(intent);

                        // Finishing removes this screen from the back stack once MainActivity is
                        // started.
                        RegistActivity.this.finish();
                    } else {
                        // A "000" reply without a body reaches this branch; none of the codes
                        // below can match "000", so it ends in the generic failure toast.
                        mAgreement.setClickable(true);
                        //注册失败后
                        if ("10001".equals(response.getCode())) {
                            showToast("服务器异常!", Toast.LENGTH_SHORT);
                        } else if ("10002".equals(response.getCode())) {
                            showToast("请求接口未找到!", Toast.LENGTH_SHORT);
                        } else if ("10003".equals(response.getCode())) {
                            showToast("解密失败!", Toast.LENGTH_SHORT);
                        } else if ("10004".equals(response.getCode())) {
                            showToast("加密失败!", Toast.LENGTH_SHORT);
                        } else if ("10005".equals(response.getCode())) {
                            showToast("协议内容不存在!", Toast.LENGTH_SHORT);
                        } else if ("10006".equals(response.getCode())) {
                            showToast("用户id或者用户id为空!", Toast.LENGTH_SHORT);
                        }else if ("99999".equals(response.getCode())) {
                            showToast("服务器异常!", Toast.LENGTH_SHORT);
                        } else {
                            showToast("注册失败", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // Any code other than "000" unlocks the checkbox and shows the server message.
                    mAgreement.setClickable(true);
                    if (response != null) {
                        showToast(response.getMsg(), Toast.LENGTH_SHORT);
                    }
                }
                // Runs after every reply branch, so phoneNumber is null once a register reply has
                // been handled.
                phoneNumber = null;
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // 注册失败后的处理
                showToast("注册失败,请重试!", Toast.LENGTH_SHORT);
                // A transport failure unlocks the checkbox so the user can submit again.
                mAgreement.setClickable(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Removes the dialog that phoneRegist showed before calling this method.
                removeProgressDialog();
            }
        });


    }

    /**
     * Builds a form from the third-party unionid, the code, the hashed password, the mobile, a
     * fixed ctype "a" and the version text from AppUtils.getAndroidDes. It posts the form to the
     * THIRD endpoint with method "bindmobile" and reads a LoginResponse.
     */
    private void bindPhone(String vaildcode, String password,String mobile) {
        HashMap<String,String> loginMap=new HashMap<>();
        loginMap.put("unionid",thirdInfoMap.get("unionid"));
        loginMap.put("vaildcode",vaildcode);
        loginMap.put("password",password);
        loginMap.put("mobile",mobile);
        loginMap.put("ctype","a");
        loginMap.put("cversion",AppUtils.getAndroidDes(this));
        httpPost(InterfaceUrl.THIRD, "bindmobile", loginMap, new TypeToken<LoginResponse>() {
        }.getType(), new HttpResponseHandler<ResponseParams<LoginResponse>>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("绑定中，请稍候...");
            }

            @Override
            public void onSuccess(ResponseParams<LoginResponse> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    if (response.getObj() != null) {
                        // The token is captured as final so the nested profile request can attach
                        // it to the Login it receives.
                        final String token = response.getObj().getToken();
                        //存储token
                        UserToken userToken = new UserToken(token, mobile);
                        // The token is stored with the mobile before the "pmymain" request below
                        // is sent.
                        LLyTokenManager.getInstance().setUserToken(userToken);
                        //获取个人信息
                        httpPost(InterfaceUrl.PUSER, "pmymain", null, new TypeToken<Login>() {
                        }.getType(), new HttpResponseHandler<ResponseParams<Login>>() {

                            @Override
                            public void onStart() {
                                super.onStart();

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                removeProgressDialog();
                                // The nested request removes the dialog and unlocks the checkbox
                                // whatever its outcome.
                                mAgreement.setClickable(true);
                            }

                            @Override
                            public void onSuccess(String responseCode, ResponseParams<Login> response) {
                                super.onSuccess(responseCode, response);
                                if (response != null) {
                                    if ("000".equals(response.getCode())) {
                                        Login login = response.getObj();
                                        //把token存到Login中
                                        login.setToken(token);
                                        LoginHelper.setLoginInfo(login);
                                       PrefUtils.putString(RegistActivity.this,"sp_uid", login.getUid());
                                        PrefUtils.putString(RegistActivity.this,"sp_token", login.getToken());

                                        IMChatManager.getInstance().login(login.getUserid(), login.getName(), login.getUid(), login.getToken(), null);

                                        Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                                        // Unlike registration, this path opens MainActivity
                                        // without setting goUserInfo.
                                        startActivity(intent);
                                        RegistActivity.this.finish();
                                    } else {
                                        removeProgressDialog();
                                        showToast(response.getMsg(), Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        });

                    }
                } else if ("1051".equals(response.getCode())) {
                    // Code "1051" is handled like a fresh registration: a Login is built from the
                    // reply's token and user id, with the mobile as uid.
                    LoginResponse loginResponse = response.getObj();
                    Login login = new Login();
                    login.setToken(loginResponse.getToken());
                    login.setUid(mobile);
                    login.setUserid(loginResponse.getUserid());
                    LoginHelper.setLoginInfo(login);
                    PrefUtils.putString(RegistActivity.this,"sp_uid", mobile);
                    PrefUtils.putString(RegistActivity.this,"sp_token", loginResponse.getToken());
                    // The mobile serves as both name and uid for the chat login here.
                    IMChatManager.getInstance().login(loginResponse.getUserid(), mobile, mobile, loginResponse.getToken(), null);

                    showToast("注册成功,请补充资料!", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                    // goUserInfo is set true, as after a plain registration, before MainActivity
                    // starts.
                    PrefUtils.putBoolean(RegistActivity.this,"goUserInfo", true);
                    startActivity(intent);

                    RegistActivity.this.finish();
                } else {
                    // Other codes unlock the checkbox and show the server message.
                    mAgreement.setClickable(true);
                    showToast(response.getMsg(), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // 注册失败后的处理
                showToast("注册失败,请重试!", Toast.LENGTH_SHORT);
                // A transport failure shows the same retry toast as registration and unlocks the
                // checkbox.
                mAgreement.setClickable(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Removes the dialog shown in onStart.
                removeProgressDialog();

            }

        });

    }

}
