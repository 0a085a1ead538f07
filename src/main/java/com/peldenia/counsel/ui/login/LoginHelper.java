/*
 * Derives login state from the user record held by UserManager and mirrors its token and uid into
 * LLyTokenManager for requests. setLoginInfo stores the user before restoreLogin reads it back, so
 * that order must stay.
 */
package com.peldenia.counsel.ui.login;

import android.text.TextUtils;

import com.peldenia.counsel.entity.login.Login;

import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;

/**
 * 登录状态的唯一入口：用户资料存于 UserManager，请求所带的 token 存于 LLyTokenManager。
 */
public class LoginHelper {

    public static boolean isLogin() {
        // A null or empty token counts as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return UserManager.getInstance().getUser().getToken();
    }

    public static String getPhone() {
        // The phone number is read from the user's uid field.
        return UserManager.getInstance().getUser().getUid();
    }

    public static void setLoginInfo(Login login) {
        UserManager.getInstance().setUser(login);
        restoreLogin();
    }

    /** 清除本地用户资料；clearToken 为 true 时请求也不再带 token。 */
    public static void clearUserInfo(boolean clearToken) {
        UserManager.getInstance().clearUser();
        if (clearToken) {
            // Empty strings, not null, replace the request token and uid.
            LLyTokenManager.getInstance().setUserToken(new UserToken("", ""));
        }
    }

    /** 把保存的登录 token 交给请求层（应用启动和登录后）。 */
    public static void restoreLogin() {
        LLyTokenManager.getInstance().setUserToken(new UserToken(getToken(), getPhone()));
    }
}
