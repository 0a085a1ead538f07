package com.peldenia.counsel.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.llylibrary.im.IMChatManager;
import com.peldenia.counsel.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the login tests do on a screen: type, tap, and wait (idling the paused main looper) for the answer. */
final class Screen {
    private interface Condition {
        boolean holds();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screen() {
    }

    /** Starts the screen; logout() closes it, so that nothing it left running draws in later tests. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent... intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.length > 0 ? intent[0] : null).setup();
        opened.add(controller);
        return controller;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is the text. */
    static void untilToast(final String text) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(toast());
            }
        });
        assertEquals(text, toast());
    }

    /** Waits until the activity finishes. */
    static void untilFinished(final Activity activity) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        assertEquals(true, activity.isFinishing());
    }

    /** Waits for the activity to start another screen, checks which, and returns its intent. */
    static Intent untilStarted(final Activity activity, Class<?> screen) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the screen's loading view is gone. */
    static void untilLoaded(final Activity activity) {
        until(new Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.base_loading).getVisibility() != View.VISIBLE;
            }
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(Condition condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logged out on the device and in IM: what each test starts from and leaves behind. */
    static void logout() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        LoginHelper.clearUserInfo(true);
        IMChatManager.getInstance().logout();
    }

    /** Adds a registered user to the stand-in's data. */
    static JsonObject addUser(BackendServer server, String phone, String pwd) {
        JsonObject user = new JsonObject();
        user.addProperty("userid", server.nextId("users", "userid"));
        user.addProperty("uid", phone);
        user.addProperty("pwd", pwd);
        server.list("users").add(user);
        return user;
    }
}
