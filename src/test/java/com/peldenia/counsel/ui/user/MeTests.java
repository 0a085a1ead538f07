package com.peldenia.counsel.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login.LoginHelper;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the "me" tab's tests share: a user of their own on the backend stand-in, logged in, and waiting. */
class MeTests {
    private static int next = 0;

    /** A new user of the stand-in with a phone of its own, logged in as the login screens do it. */
    static JsonObject loginNewUser(String name) {
        BackendServer server = TestBackend.start();
        JsonObject user = new JsonObject();
        user.addProperty("userid", server.nextId("users", "userid"));
        user.addProperty("uid", String.format("1377700%04d", next++));
        user.addProperty("name", name);
        user.addProperty("balance", "30.50");
        server.list("users").add(user);
        LoginHelper.clearUserInfo(true);
        TestBackend.login(BackendServer.s(user, "uid"));
        return user;
    }

    /** A data entry of the user, with these keys and values. */
    static JsonObject entry(JsonObject user, String... keysAndValues) {
        JsonObject e = new JsonObject();
        e.addProperty("userid", BackendServer.s(user, "userid"));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            e.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return e;
    }

    /** Runs the main looper until the condition holds or 10 seconds pass. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static UserSpaceFragment2 tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserSpaceFragment2) {
                return (UserSpaceFragment2) f;
            }
        }
        return null;
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** What the photo picker answers after the user chose a new JPEG picture. */
    static Intent pickedPicture(Context context) throws Exception {
        File photo = new File(context.getCacheDir(), System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return new Intent().putStringArrayListExtra("extra_string_array_list", new ArrayList<>(Arrays.asList(photo.getPath())));
    }
}
