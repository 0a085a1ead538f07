/*
 * Robolectric tests of the login screen against a test backend started before each test and logged
 * out after it. They cover a wrong and then a right password with the returned profile kept on the
 * phone, the start_type extra sending a finished or abandoned login on to the main screen, the
 * order of the input checks, the entries to the other screens, and closing with RESULT_OK when a
 * login happens while the screen is paused.
 */
package com.peldenia.counsel.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entity.login.Login;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import backend.BackendServer;

import static com.peldenia.counsel.ui.login.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        Screen.logout();
    }

    @Test
    public void passwordLoginReturnsOkAndWrongPasswordShowsServerMessage() {
        // The backend keeps the uppercase MD5 of the password, so typing the plain secret1 must
        // match that record.
        JsonObject user = Screen.addUser(server, "13900006101", MD5Util.MD5("secret1").toUpperCase());
        // The record is changed after adding, and the profile assertion below expects these values
        // back, so this is the record the server answers from.
        user.addProperty("sex", "女");
        user.addProperty("place", "成都市");
        user.addProperty("headphoto", "a.png");
        user.addProperty("companyName", "示例律所");
        LoginActivity login = Screen.open(LoginActivity.class).get();
        type(login, R.id.login_phone, "13900006101");
        type(login, R.id.login_password, "secret2");
        tap(login, R.id.login_button);
        // The error text comes from the backend's reply, and a failed attempt leaves no login
        // stored.
        untilToast("密码错误");
        assertFalse(LoginHelper.isLogin());

        type(login, R.id.login_password, "secret1");
        tap(login, R.id.login_button);
        untilFinished(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(LoginHelper.isLogin());
        assertEquals("13900006101", LoginHelper.getPhone());
        // The whole profile of the reply is kept on the phone.
        User kept = UserManager.getInstance().getUser();
        // Joining the four fields lets one failure show all of them at once.
        assertEquals("女 成都市 a.png 示例律所", kept.getSex() + " " + kept.getPlace() + " " + kept.getHeadphoto() + " " + kept.getCompanyName());
        // Opened without a start_type, a successful login only sets a result and starts no other
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void openedBySplashOrGuideItGoesOnToMain() {
        Screen.addUser(server, "13900006102", MD5Util.MD5("secret1").toUpperCase());
        // With start_type re_login_activity, a successful login goes on to the main screen.
        Intent intent = new Intent().putExtra("start_type", "re_login_activity");
        LoginActivity login = Screen.open(LoginActivity.class, intent).get();
        type(login, R.id.login_phone, "13900006102");
        type(login, R.id.login_password, "secret1");
        tap(login, R.id.login_button);
        untilFinished(login);
        untilStarted(login, MainActivity.class);

        // Leaving it without logging in also goes on to the main screen.
        LoginHelper.clearUserInfo(true);
        login = Screen.open(LoginActivity.class, new Intent().putExtra("start_type", "ch_login_activity")).get();
        login.onBackPressed();
        untilStarted(login, MainActivity.class);
    }

    @Test
    public void inputIsCheckedBeforeCalling() {
        LoginActivity login = Screen.open(LoginActivity.class).get();
        tap(login, R.id.login_button);
        // The checks run in order: empty phone, a four-digit phone that fails validation, then a
        // missing password.
        assertEquals("您还没有输入手机号码!", toast());
        type(login, R.id.login_phone, "1234");
        tap(login, R.id.login_button);
        assertEquals("您输入的手机号码不合法,请重新输入!", toast());
        type(login, R.id.login_phone, "13900006103");
        tap(login, R.id.login_button);
        assertEquals("您还没有输入密码!", toast());
    }

    @Test
    public void entriesOpenTheOtherScreensAndALoginThereClosesIt() {
        ActivityController<LoginActivity> controller = Screen.open(LoginActivity.class);
        LoginActivity login = controller.get();
        tap(login, R.id.login_sms);
        untilStarted(login, SMSLoginActivity.class);
        tap(login, R.id.login_regist);
        untilStarted(login, RegistActivity.class);
        tap(login, R.id.login_forget);
        untilStarted(login, ForgetPasswordActivity.class);
        tap(login, R.id.login_agreement);
        untilStarted(login, AgreementActivity.class);

        // The third-party entry opens registration in bind mode with a login info map whose
        // unionid starts with wx.
        tap(login, R.id.login_third);
        Intent bind = untilStarted(login, RegistActivity.class);
        assertEquals(RegistActivity.TYPE_FROM_BIND, bind.getIntExtra(RegistActivity.INTENT_FROM_TYPE, 0));
        HashMap<?, ?> info = (HashMap<?, ?>) bind.getSerializableExtra(RegistActivity.INTENT_LOGIN_INFO);
        assertTrue(((String) info.get("unionid")).startsWith("wx"));

        // Logged in on one of those screens: coming back, the login screen closes with RESULT_OK.
        controller.pause();
        // Login info is set while the screen is paused, as a login on another screen would leave
        // it; on resume the screen sees it and closes.
        Login done = new Login();
        done.setToken("t");
        done.setUid("13900006104");
        LoginHelper.setLoginInfo(done);
        controller.resume();
        // Idling runs the work posted during resume before checking that the screen finished.
        Screen.idle();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
