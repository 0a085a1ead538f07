/*
 * Shared steps for the clinic-related tests: starting the backend with no user, creating and
 * logging in a fresh user, waiting on the main looper, and finding views and text. await is the
 * waiting primitive the other waits build on. It returns silently when its 10 s run out, so
 * callers assert after it.
 */
package com.peldenia.counsel.ui.doctor;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The clinic, phone and visit tests' shared steps: a fresh logged-in user and waiting for answers. */
public class ClinicTestSupport {

    public static BackendServer start() {
        BackendServer server = TestBackend.start();
        // The saved user is cleared and restoreLogin is called, so the app's login state is
        // rebuilt from no user.
        UserManager.getInstance().clearUser();
        LoginHelper.restoreLogin();
        return server;
    }

    /** Adds a user with no orders to the stand-in and logs the app in as that user. */
    public static JsonObject login(BackendServer server, String phone) {
        JsonObject u = new JsonObject();
        // The id comes from nextId for "users". The name ends with phone.substring(7), so
        // "13600000302" gives "测试0302"; phones shorter than 7 characters throw.
        u.addProperty("userid", server.nextId("users", "userid"));
        u.addProperty("uid", phone);
        u.addProperty("name", "测试" + phone.substring(7));
        u.addProperty("idcard", "110101199001010011");
        server.list("users").add(u);
        User user = new User();
        // The token is issued by the backend for this record, so calls made with it resolve to
        // this user.
        user.setToken(server.issueToken(u));
        user.setUid(phone);
        user.setUserid(BackendServer.s(u, "userid"));
        UserManager.getInstance().setUser(user);
        // restoreLogin runs after setUser so the app picks up the new user.
        LoginHelper.restoreLogin();
        return u;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before each pass, and the loop stops at the 10 s deadline; the
        // last idle runs whatever the final pass posted.
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of the type under root, in layout order. */
    public static <T> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The root itself is checked before its children, depth first, which gives the order
        // views() returns.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    public static String text(View root, int id) {
        // Throws if id is missing or not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits until the activity shows a non-empty text under id. */
    public static void awaitText(final Activity activity, final int id) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because text() would throw before the view exists.
                return activity.findViewById(id) != null && text(activity, id).length() > 0;
            }
        });
    }

    public static void awaitFinishing(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
