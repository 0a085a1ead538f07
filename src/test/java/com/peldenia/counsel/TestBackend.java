package com.peldenia.counsel;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.counsel.entity.login.Login;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one backend stand-in for the tests of this JVM on a free port and points the app's server
 * setting at it; tests share its data, so each uses its own phone numbers. Each start() also logs the
 * app out, since the app's singletons outlive a test's application.
 */
public class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = new BackendServer(0);
            server.start();
        }
        System.setProperty("counsel.backend.url", server.baseUrl());
        LoginHelper.clearUserInfo(true);
        IMChatManager.getInstance().logout();
        return server;
    }

    /** Runs the paused main looper until events holds n entries or 10 seconds pass. */
    public static void await(List<?> events, int n) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (events.size() < n && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The page at url, which must answer 200 (its fragment is not sent). */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Opens (and closes) the web screen that the intent starts; gives the address it loads, which must be on this machine. */
    public static String openWeb(Intent intent) {
        ActivityController<ShareWebViewActivity> web = Robolectric.buildActivity(ShareWebViewActivity.class, intent).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl();
        web.pause().stop().destroy();
        assertTrue(String.valueOf(url), url != null && url.startsWith(server.baseUrl()));
        return url;
    }

    /** Logs the IM stand-in in as the app's logged-in user, as the main screen does, and waits for its answer. */
    public static void imLogin() throws InterruptedException {
        final List<String> events = new ArrayList<String>();
        IMChatManager.getInstance().login(UserManager.getInstance().getUser().getUserid(), "", "", "", new IMCallBack() {
            @Override
            public void onSuccess() {
                events.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                events.add(msg);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        await(events, 1);
        assertEquals("ok", events.isEmpty() ? "no answer" : events.get(0));
    }

    /** Logs the app in as the stand-in's user with this phone, as a login screen would. */
    public static Login login(String phone) {
        JsonObject user = start().find("users", "uid", phone);
        Login login = new Login();
        login.setToken(server.issueToken(user));
        login.setUid(phone);
        login.setUserid(BackendServer.s(user, "userid"));
        login.setName(BackendServer.s(user, "name"));
        LoginHelper.setLoginInfo(login);
        return login;
    }
}
