/*
 * Drives the SMS login screen under Robolectric against the backend that TestBackend starts, using
 * Screen's type, tap and wait helpers. Each test opens the screen through Screen.open. tearDown's
 * Screen.logout destroys every opened screen and clears login and IM state, so each test starts
 * logged out whatever ran before. The success path reads back the code the backend recorded for
 * the phone, so no fixed code is assumed.
 */
package com.peldenia.counsel.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.peldenia.counsel.ui.login.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSLoginActivityTest {
    /**
     * Kept so a test can read back the SMS code the backend issued to a phone.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Started before each test because the screen sends its code request and its login call to
        // this backend.
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones too, so no open screen or login carries
        // into the next test.
        Screen.logout();
    }

    @Test
    public void smsCodeLoginLandsOnMainLoggedIn() {
        SMSLoginActivity sms = Screen.open(SMSLoginActivity.class).get();
        type(sms, R.id.login_account, "13900006201");
        tap(sms, R.id.sms_btn);
        // The poster hands the reply's code to onSuccess(String, T): "000" starts the countdown (S4).
        untilToast("发送成功");
        // The toast can appear before the button's label changes; one more idle runs the
        // countdown's first tick.
        Screen.idle();
        // Only digits followed by S match, for example 59S.
        assertTrue(text(sms, R.id.sms_btn).matches("\\d+S"));
        assertFalse(sms.findViewById(R.id.sms_btn).isEnabled());

        type(sms, R.id.login_sms, server.lastSmsCode("13900006201"));
        tap(sms, R.id.login_button);
        untilFinished(sms);
        Intent main = untilStarted(sms, MainActivity.class);
        // The extra must be present and equal 32; a missing extra would read as the default 0.
        assertEquals(32, main.getIntExtra("arg_need_login", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        assertTrue(LoginHelper.isLogin());
        assertEquals("13900006201", LoginHelper.getPhone());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServerMessage() {
        SMSLoginActivity sms = Screen.open(SMSLoginActivity.class).get();
        type(sms, R.id.login_account, "13900006202");
        tap(sms, R.id.sms_btn);
        untilToast("发送成功");
        String code = server.lastSmsCode("13900006202");
        // Picks a code that cannot equal the issued one: if the backend issued 123456 it types
        // 654321, otherwise 123456.
        type(sms, R.id.login_sms, code.equals("123456") ? "654321" : "123456");
        tap(sms, R.id.login_button);
        untilToast("验证码错误或已失效");
        // A refused login leaves the screen open and nobody logged in.
        assertFalse(sms.isFinishing());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeCalling() {
        SMSLoginActivity sms = Screen.open(SMSLoginActivity.class).get();
        // No phone has been typed; the toast is read at once without waiting, so this check runs
        // before any request is made.
        tap(sms, R.id.sms_btn);
        assertEquals("手机号码不能为空！", toast());
        // Ten digits starting with 2 is refused as a phone number, and the check also empties the
        // field.
        type(sms, R.id.login_account, "2390000620");
        tap(sms, R.id.login_button);
        assertEquals("请填写正确的手机号码！", toast());
        assertEquals("", text(sms, R.id.login_account));

        type(sms, R.id.login_account, "13900006203");
        tap(sms, R.id.login_button);
        assertEquals("验证码不能为空！", toast());
        // Three digits is under the six-digit minimum; this refusal also clears the code field.
        type(sms, R.id.login_sms, "123");
        tap(sms, R.id.login_button);
        assertEquals("验证码长度不能小于6位！", toast());
        assertEquals("", text(sms, R.id.login_sms));
    }
}
