/*
 * Robolectric tests of registration against a test backend, with the goUserInfo preference reset
 * to false before each test and a logout after it. register fills the phone, a freshly requested
 * SMS code and the password, then taps next; tests then check the stored user, the intent given to
 * the main screen and, for a new user, that the main screen starts profile completion and that the
 * notice list fills from the backend. Other tests cover the form's checks in order, the agreement
 * link served by the backend, and bind mode, which registers a new phone with its unionid or logs
 * an existing phone in.
 */
package com.peldenia.counsel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.message.NoticeActivity;
import com.peldenia.counsel.utils.MD5Util;
import com.peldenia.counsel.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

import static com.peldenia.counsel.ui.login.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // The flag starts false in each test so the registration and bind paths can be seen
        // setting it.
        PrefUtils.putBoolean(context, "goUserInfo", false);
    }

    @After
    public void tearDown() {
        Screen.logout();
    }

    /** Fills the form of the screen with a fresh code for the phone and taps the button. */
    private void register(RegistActivity regist, String phone, String password) {
        type(regist, R.id.regist_phone_edit, phone);
        tap(regist, R.id.regist_get_captcha_btn);
        // Waits for the toast so the code exists on the backend before it is read.
        untilToast("获取验证码成功");
        type(regist, R.id.regist_captcha_edit, server.lastSmsCode(phone));
        type(regist, R.id.regist_phone_password, password);
        tap(regist, R.id.login_button_next);
    }

    @Test
    public void registerThenTheMainScreenOpensProfileCompletion() throws Exception {
        RegistActivity regist = Screen.open(RegistActivity.class).get();
        register(regist, "13900006301", "abc123");
        untilToast("注册成功,请补充资料!");
        Intent main = untilStarted(regist, MainActivity.class);
        assertEquals(32, main.getIntExtra("arg_need_login", 0));
        assertTrue(regist.isFinishing());
        assertTrue(LoginHelper.isLogin());
        // The backend stores the uppercase MD5 of the typed password, not the password itself.
        assertEquals(MD5Util.MD5("abc123").toUpperCase(), server.find("users", "uid", "13900006301").get("pwd").getAsString());
        assertTrue(PrefUtils.getBoolean(context, "goUserInfo"));

        MainActivity home = Screen.open(MainActivity.class, main).get();
        Intent next;
        // Drains started intents until the profile completion screen appears; if it never does,
        // next ends null and the assertion below throws a NullPointerException.
        while ((next = shadowOf(home).getNextStartedActivity()) != null
                && !SupplementInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertEquals(SupplementInfoActivity.class.getName(), next.getComponent().getClassName());

        // The new user's system notices: an empty list, then what the notice service sends.
        NoticeActivity notices = Screen.open(NoticeActivity.class).get();
        untilLoaded(notices);
        assertEquals(View.GONE, notices.findViewById(R.id.base_error).getVisibility());
        // A new user starts with no notices, and the error view stays hidden for the empty list.
        assertEquals(0, ((ListView) notices.findViewById(R.id.me_list)).getAdapter().getCount());
        String userid = server.find("users", "uid", "13900006301").get("userid").getAsString();
        // Sends a notice through the backend's im/deliver endpoint; the %26 makes the sessionId
        // hold an ampersand once decoded.
        new URL(server.baseUrl() + "im/deliver?userid=" + userid + "&sessionId=S1%26&content=hi").openStream().close();
        // Reopened so the list loads again and shows the delivered notice.
        notices = Screen.open(NoticeActivity.class).get();
        untilLoaded(notices);
        assertEquals(1, ((ListView) notices.findViewById(R.id.me_list)).getAdapter().getCount());
    }

    @Test
    public void formIsCheckedInOrderAndATakenPhoneIsRefused() {
        RegistActivity regist = Screen.open(RegistActivity.class).get();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without an active network the tap gives the no-network toast; the saved network is put
        // back so later calls reach the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(regist, R.id.login_button_next);
        assertEquals("亲,你好像没有网络哦!", toast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // Rows are phone, code, password, expected toast, in the order the form checks them;
        // 1390000 has seven digits and abc12 five characters.
        String[][] steps = {{"", "", "", "您还没有输入手机号码!"}, {"1390000", "", "", "您输入的手机号码不合法,请重新输入!"},
                {"13900006302", "", "", "您还没有输入验证码!"}, {"13900006302", "123456", "", "您还没有输入密码!"},
                {"13900006302", "123456", "abc12", "密码长度不能小于6位!"}};
        for (String[] step : steps) {
            type(regist, R.id.regist_phone_edit, step[0]);
            type(regist, R.id.regist_captcha_edit, step[1]);
            type(regist, R.id.regist_phone_password, step[2]);
            tap(regist, R.id.login_button_next);
            assertEquals(step[3], toast());
        }
        type(regist, R.id.regist_phone_password, "abc123");
        ((CheckBox) regist.findViewById(R.id.regist_agreement_checkbox)).setChecked(false);
        // Unchecking the agreement disables the button, and a tap then gives the agreement toast.
        assertEquals(false, regist.findViewById(R.id.login_button_next).isEnabled());
        tap(regist, R.id.login_button_next);
        assertEquals("请勾选用户协议!", toast());

        // The backend already holds this phone, so asking a code is refused and the phone field is
        // cleared.
        type(regist, R.id.regist_phone_edit, "13800138000");
        tap(regist, R.id.regist_get_captcha_btn);
        untilToast("该手机号已注册，请直接登录");
        assertEquals("", text(regist, R.id.regist_phone_edit));
    }

    @Test
    public void agreementLinkLoadsTheAgreementFromThisMachine() throws Exception {
        RegistActivity regist = Screen.open(RegistActivity.class).get();
        tap(regist, R.id.regist_agreement_tv);
        Intent web = untilStarted(regist, ShareWebViewActivity.class);
        assertEquals("http://203.0.113.10/index.html#!/userargmentpub",
                ((WebViewConfig) web.getSerializableExtra("web_view_config")).getUrl());
        // openWeb must yield the same path on the test backend, and the page served there must
        // hold the agreement section.
        String url = TestBackend.openWeb(web);
        assertEquals(server.baseUrl() + "index.html#!/userargmentpub", url);
        String page = TestBackend.get(url);
        assertTrue(page.contains("<section id=\"!/userargmentpub\""));
        String asset = new Scanner(context.getAssets().open("user_agreement.html"), "UTF-8").useDelimiter("\\A").next();
        // Without DOTALL the greedy .* stays on one line, so each match runs from a line's first
        // <p> to its last </p>, and every such span of the asset must appear verbatim in the
        // served page.
        Matcher paragraph = Pattern.compile("<p>.*</p>").matcher(asset);
        while (paragraph.find()) {
            // The paragraph is the failure message, naming the part that differs.
            assertTrue(paragraph.group(), page.contains(paragraph.group()));
        }
    }

    @Test
    public void bindingANewPhoneRegistersAndABoundPhoneLogsIn() {
        HashMap<String, String> info = new HashMap<>();
        info.put("unionid", "wx-test-6303");
        Intent bind = new Intent().putExtra(RegistActivity.INTENT_FROM_TYPE, RegistActivity.TYPE_FROM_BIND)
                .putExtra(RegistActivity.INTENT_LOGIN_INFO, info);
        RegistActivity regist = Screen.open(RegistActivity.class, bind).get();
        register(regist, "13900006303", "abc123");
        untilToast("注册成功,请补充资料!");
        untilStarted(regist, MainActivity.class);
        assertTrue(PrefUtils.getBoolean(context, "goUserInfo"));
        // Registering in bind mode stores the unionid on the new user.
        assertEquals("wx-test-6303", server.find("users", "uid", "13900006303").get("unionid").getAsString());

        LoginHelper.clearUserInfo(true);
        PrefUtils.putBoolean(context, "goUserInfo", false);
        // The stored password X differs from the typed abc123, yet the bind screen still ends
        // logged in with the stored name.
        JsonObject user = Screen.addUser(server, "13900006304", "X");
        user.addProperty("name", "王五");
        regist = Screen.open(RegistActivity.class, bind).get();
        register(regist, "13900006304", "abc123");
        untilStarted(regist, MainActivity.class);
        assertTrue(LoginHelper.isLogin());
        assertEquals("王五", UserManager.getInstance().getUser().getName());
        // An existing user is not sent to profile completion.
        assertEquals(false, PrefUtils.getBoolean(context, "goUserInfo"));
    }
}
