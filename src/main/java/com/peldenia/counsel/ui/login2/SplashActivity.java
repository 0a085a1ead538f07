/*
 * Launch screen that runs a countdown over an animated ad image and then routes the user onward.
 * onCreate finishes duplicate launches that were brought to the front. Otherwise it starts the
 * countdown through enterAD and, when a user is logged in, logs them into the IM service again.
 * loadADImage seeds the shared sleepTime from preferences, and subscriberTextTip lowers it on each
 * one-second tick. Running down to zero or tapping the skip text both lead to enterLoginSuccess,
 * which sends a changed app version to WelcomeActivity, a kicked-off session to LoginActivity and
 * anything else to MainActivity, finishing the splash in each case.
 */
package com.peldenia.counsel.ui.login2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zgj.multiChannelPackageTool.MCPTool;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.sync.SyncService;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.utils.PrefUtils;
import com.umeng.analytics.MobclickAgent;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * app启动页面：显示广告倒计时，结束后进入主页面；
 * 如果被挤下线，则进入登陆页面
 */
public class SplashActivity extends BaseTextActionBarActivity {
    /**
     * Preference key for the last app version seen; it is also the intent extra that carries the
     * current version to WelcomeActivity.
     */
    public static final String VERSION_NAME = "VERSION_NAME";
    /**
     * Preference key for the countdown length in milliseconds; loadADImage falls back to 5300 when
     * it is unset.
     */
    public static final String AD_SLEEP_TIME = "SPLASHACTIVITY_AD_SLEEP_TIME";
    public static final String AD_URL = "SPLASHACTIVITY_AD_URL";
    public static final String AD = "SPLASHACTIVITY_AD";
    /**
     * Both the tick period of the countdown and the amount taken off sleepTime on each tick, in
     * milliseconds.
     */
    private static final int DEFAULT_DELAY_TIME = 1000;
    private ImageView ad_image;
    private AnimationDrawable animationDrawable;
    /**
     * Handle of the running countdown, kept so that timeout, skip and onDestroy can each stop it.
     */
    private Subscription subscriptionTextTip;

    private View lay_deafult;
    /**
     * Remaining countdown in milliseconds, seeded in loadADImage and reduced in onNext.
     */
    private long sleepTime;
    private TextView skip_text_view;

    /**
     * Receives one tick per period on the main thread; completion and errors are ignored.
     */
    private Subscriber<Long> subscriberTextTip = new Subscriber<Long>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Long aLong) {
            // Worked example with the 5300 default: successive ticks leave 4300, 3300, 2300, 1300,
            // 300 and then -700. The label reads 4, 3, 2, 1, 0, 0 because integer division
            // truncates toward zero, so navigation happens on the sixth tick, about six seconds
            // in.
            sleepTime -= DEFAULT_DELAY_TIME;
            Log.d("TAG", "<<<" + sleepTime + " " + aLong +
                    Thread.currentThread().getName()
                    + " " + getString(R.string.skip, sleepTime / 1000));
            skip_text_view.setText(getString(R.string.skip, String.valueOf(sleepTime / 1000)));

            // Unsubscribing before navigating stops any further tick from calling
            // enterLoginSuccess again.
            if (sleepTime <= 0) {
                subscriptionTextTip.unsubscribe();
                //执行跳转操作
                enterLoginSuccess();
            }
        }
    };

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_splash, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The channel id obtained here is what the analytics configuration below is started with.
        String channel = MCPTool.getChannelId(getApplicationContext(),
                "12345678",
                "DEFUALT_");
        LogDebug.d(channel);
        String appkey = "YOUR_UMENG_APP_KEY";
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,appkey,channel));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 带有FLAG_ACTIVITY_BROUGHT_TO_FRONT时直接结束，避免重复启动
            finish();
        } else {

            // Both branches start the countdown; only the logged-in branch also reconnects the IM
            // service. enterAD uses the views bound in initView, so they must already exist when
            // onCreate reaches this point.
            if (LoginHelper.isLogin()) {
                // 已登录，则进入广告页面
                enterAD();
                final User u = UserManager.getInstance().getUser();
                String Token = LLyTokenManager.getInstance().getUserToken().getToken();
                // Logging out first makes the login below start a fresh session with the stored
                // user fields and token.
                IMChatManager.getInstance().logoutService();  //退出一下
                IMChatManager.getInstance().login(u.getUserid(), u.getName(), u.getUid(), Token, new IMCallBack() {
                    @Override
                    public void onSuccess() {
                        if (!SplashActivity.this.isFinishing()) {
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The toast is shown only while the splash is alive, because the callback
                        // can arrive after navigation has already finished the activity.
                        if (!SplashActivity.this.isFinishing()) {
                            ToastUtils.makeText(SplashActivity.this.getApplicationContext(), "code:" + code + " msg:" + msg);
                        }
                    }
                });
            } else {
                enterAD();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        hideActionBar();

        ad_image = (ImageView) findViewById(R.id.ad_image);
        lay_deafult = findViewById(R.id.lay_ad);
        skip_text_view = (TextView) findViewById(R.id.skip_text_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // SyncService is initialised on every onStart, not only on first creation.
        SyncService.init(getApplicationContext());
    }

    /**
     * 进入广告页面。
     */
    private void enterAD() {
        loadADImage();
    }

    private void loadADImage() {
        // Read through the base module's PrefUtils, whereas enterLoginSuccess uses the app's own
        // PrefUtils class.
        sleepTime = dt.peldenia.com.basemodule.util.PrefUtils.getLong(getApplicationContext(), SplashActivity.AD_SLEEP_TIME, 5300L);
        // Shows whole seconds before the first tick; for example, 5300 ms displays 5.
        skip_text_view.setText(getString(R.string.skip, String.valueOf(sleepTime / 1000)));

        // interval waits one full period before its first emission, and observeOn delivers the
        // ticks on the main thread so that onNext may update the label.
        subscriptionTextTip = Observable.interval(DEFAULT_DELAY_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberTextTip);

        lay_deafult.setVisibility(View.VISIBLE);
        // The ad image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) findViewById(R.id.ad_image).getBackground();
        animationDrawable.start();

        skip_text_view.setOnClickListener(skipOnClickListener);
    }

    private View.OnClickListener skipOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Stopping the countdown first keeps a pending tick from calling enterLoginSuccess a
            // second time.
            if (subscriptionTextTip != null && !subscriptionTextTip.isUnsubscribed()) {
                subscriptionTextTip.unsubscribe();
            }
            enterLoginSuccess();
        }
    };

    private View.OnClickListener adDetailOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);

            if (subscriptionTextTip != null && !subscriptionTextTip.isUnsubscribed()) {
                subscriptionTextTip.unsubscribe();
                finish();
            }

            WebViewConfig config = new WebViewConfig()
                    .setUrl(PrefUtils.getString(getApplicationContext(), SplashActivity.AD_URL))
                    .setNeedShare(true)
                    .setTarget(new ComponentName(getApplicationContext(), MainActivity.class));

            ShareWebViewActivity.startWeb(SplashActivity.this, config);
        }
    };


    /**
     * 如果被挤下线，则进入登陆页面，否则进入主页面。
     */
    private void enterLoginSuccess() {
        LogDebug.d(">>>enterLoginSuccess");


        // The flag is read with the app's PrefUtils and is cleared only in enterLoginPage.
        boolean isKickOff = PrefUtils.getBoolean(SplashActivity.this, "login_kick_off");


        String newAppVersion = getVersionName();
        String locAppVersion = PrefUtils.getString(SplashActivity.this, VERSION_NAME);

        // The version check runs before the kick-off check, so after a version change the guide is
        // shown even for a kicked-off user, and the kick-off flag stays set for a later launch. An
        // empty stored version also differs from the current one.
        if (!newAppVersion.equals(locAppVersion)) {
            enterGuidePage(newAppVersion);
            return;
        }


        if (isKickOff) {
            enterLoginPage();
        } else {
            enterMainPage();
        }
    }

    private void enterMainPage() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void enterGuidePage(String newAppVersion) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra(VERSION_NAME, newAppVersion);
        startActivity(intent);
        finish();
    }


    private void enterLoginPage() {

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("start_type", "re_login_activity");
        startActivity(intent);

        // Clearing the flag after starting login sends the next launch to the main page unless the
        // flag is set again.
        PrefUtils.putBoolean(SplashActivity.this, "login_kick_off", false);

        finish();
    }

    /**
     * Returns the installed versionName, or "1.0" when the lookup throws anything at all.
     */
    private String getVersionName() {
        String version;
        PackageManager packageManager = getPackageManager();

        try {
            version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0";
        }catch (NullPointerException e) {
            e.printStackTrace();
            version = "1.0";
        } catch (Throwable e) {
            version = "1.0";
        }

        return version;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animationDrawable is assigned only once loadADImage has run, so a splash finished
        // straight away has nothing to stop.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // The countdown ends with the screen, so a splash left before zero opens nothing.
        if (subscriptionTextTip != null) {
            subscriptionTextTip.unsubscribe();
        }
    }
}
