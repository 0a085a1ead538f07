/*
 * Robolectric tests of the forgotten-password flow against a test backend started before each
 * test: requesting and checking an SMS code, passing the phone to the reset screen, checking the
 * new password, and logging in with it. The server handle is used to add users and to read the
 * last code sent to a phone, and tearDown logs out so no login carries into the next test. askCode
 * drives the first screen up to the tap on next, and a screen started by it is then opened by hand
 * with the intent it was given.
 */
package com.peldenia.counsel.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.ui.login2.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.peldenia.counsel.ui.login.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        Screen.logout();
    }

    /** Asks a code for the phone, types it (or a wrong one) and taps next. */
    private ForgetPasswordActivity askCode(String phone, boolean wrong) {
        ForgetPasswordActivity forget = Screen.open(ForgetPasswordActivity.class).get();
        type(forget, R.id.forget_phone_edit, phone);
        tap(forget, R.id.forget_get_captcha_btn);
        // Waits for the success toast before reading the code, so the backend has served the
        // request.
        untilToast("获取验证码成功!");
        String code = server.lastSmsCode(phone);
        // The wrong code only has to differ from the real one: 111111, unless that is the real
        // code, then 222222.
        type(forget, R.id.forget_captcha_edit, !wrong ? code : code.equals("111111") ? "222222" : "111111");
        tap(forget, R.id.forget_next_btn);
        return forget;
    }

    @Test
    public void newPasswordIsSavedAndLogsIn() {
        Screen.addUser(server, "13900006401", "OLD");
        ForgetPasswordActivity forget = askCode("13900006401", false);
        untilFinished(forget);
        // The reset screen learns which account to change only through the phoneNumber extra.
        Intent next = untilStarted(forget, ResetPasswordActivity.class);
        assertEquals("13900006401", next.getStringExtra("phoneNumber"));

        ResetPasswordActivity reset = Screen.open(ResetPasswordActivity.class, next).get();
        type(reset, R.id.reset_password_newpwd, "newpass1");
        type(reset, R.id.reset_password_check, "newpass1");
        tap(reset, R.id.reset_password_complete);
        untilToast("修改密码成功!");
        assertEquals(true, reset.isFinishing());

        LoginActivity login = Screen.open(LoginActivity.class).get();
        type(login, R.id.login_phone, "13900006401");
        type(login, R.id.login_password, "newpass1");
        tap(login, R.id.login_button);
        // This login only succeeds if the reset reached the backend and replaced the OLD password.
        untilFinished(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void codeAndPasswordsAreChecked() {
        Screen.addUser(server, "13900006402", "OLD");
        ForgetPasswordActivity forget = Screen.open(ForgetPasswordActivity.class).get();
        type(forget, R.id.forget_phone_edit, "13900006402");
        tap(forget, R.id.forget_next_btn);
        assertEquals("您还没有输入验证码!", toast());

        forget = askCode("13900006402", true);
        untilToast("验证码错误或已失效");
        assertFalse(forget.isFinishing());

        // Opening the reset screen directly, with the last real code as token, tests its checks
        // without going through the first screen.
        Intent intent = new Intent().putExtra("phoneNumber", "13900006402").putExtra("token", server.lastSmsCode("13900006402"));
        ResetPasswordActivity reset = Screen.open(ResetPasswordActivity.class, intent).get();
        // Each row is new password, confirmation, expected toast; abc12 has five characters, one
        // under the minimum of six.
        String[][] steps = {{"", "", "请输入新密码"}, {"abc12", "abc12", "密码长度不能少于6位字符"},
                {"abc123", "", "请输入确认密码"}, {"abc123", "abc124", "两次密码不一致"}};
        for (String[] step : steps) {
            type(reset, R.id.reset_password_newpwd, step[0]);
            type(reset, R.id.reset_password_check, step[1]);
            tap(reset, R.id.reset_password_complete);
            assertEquals(step[2], toast());
        }
        assertFalse(reset.isFinishing());
    }
}
