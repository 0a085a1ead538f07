/*
 * Helpers for the order, payment and inquiry tests. They seed users and orders into the lists
 * BackendServer keeps, log the app in as the seeded user, and drive the Robolectric main looper
 * until an asynchronous condition holds. login and addOrder must run before the screens under test
 * are built, because those screens read the user from UserManager and the orders from the server.
 * The remaining helpers lay out views and read their text or the intents an activity started,
 * normally after await has let pending main-thread work run.
 */
package com.peldenia.counsel.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.UserManager;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in user of its own, with orders of its own, on the backend stand-in; waiting for its answers. */
public class OrderTestSupport {

    /** Adds a user to the stand-in and logs the app in as that user. */
    public static JsonObject login(BackendServer server, String phone, String balance, boolean vip) {
        JsonObject u = new JsonObject();
        // nextId gives a fresh userid, so each call makes a distinct user. The name takes the
        // phone from index 7 on (13700000201 gives 0201), so phone must have at least 7 characters
        // or substring throws.
        u.addProperty("userid", server.nextId("users", "userid"));
        u.addProperty("name", "测试" + phone.substring(7));
        u.addProperty("sex", "男");
        u.addProperty("birthdate", "1990-01-01");
        u.addProperty("balance", balance);
        u.addProperty("vip", vip ? "1" : "0");
        server.list("users").add(u);
        User user = new User();
        // The token is issued for this exact JSON record, so the app's requests are answered as
        // this user. restoreLogin runs only after setUser, so it sees the user just stored.
        user.setToken(server.issueToken(u));
        user.setUid(phone);
        user.setUserid(BackendServer.s(u, "userid"));
        user.setName(BackendServer.s(u, "name"));
        UserManager.getInstance().setUser(user);
        LoginHelper.restoreLogin();
        // The returned object is the one added to the server list, so tests later read fields the
        // server changed on it, such as balance after a payment.
        return u;
    }

    /** Adds an order of the user with lawyer 1 (none for "guidance"), created at the given minute. */
    public static JsonObject addOrder(BackendServer server, JsonObject user, String catalog, String status,
                                      String evaluated, String price, int minute) {
        JsonObject o = new JsonObject();
        String rid = server.nextId("orders", "rid");
        // orderno and servicedetailid are derived from the new rid (rid 5 gives T5 and S5), and
        // only the guidance catalog gets doctorid -1. minute is zero-padded into createtime, so
        // tests give orders distinct, ordered times; values above 59 break the time format.
        String[][] fields = {{"rid", rid}, {"orderno", "T" + rid}, {"userid", BackendServer.s(user, "userid")},
                {"catalogcode", catalog}, {"doctorid", "guidance".equals(catalog) ? "-1" : "1"}, {"doctoruserid", "101"},
                {"doctorname", "王建国"}, {"servicedetailid", "S" + rid}, {"orderstatus", status},
                {"isrevaluation", evaluated}, {"price", price}, {"createtime", String.format("2026-11-01 10:%02d", minute)}};
        for (String[] f : fields) {
            o.addProperty(f[0], f[1]);
        }
        server.list("orders").add(o);
        return o;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Polls done for up to 10 seconds, idling the paused main looper between checks so work
        // posted to the main thread runs. A timeout does not fail here; the caller's next
        // assertion reports it.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted while the condition became true, and it also runs when
        // done already held on the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void awaitFinish(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * Gives the view a fixed 1080 by 20000 pixel size and lays it out, so that RecyclerView
     * children, which exist only after a layout pass, can be found and clicked.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The shown text of a TextView ("" when hidden). */
    public static String text(View parent, int id) {
        TextView tv = (TextView) parent.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    public static String text(Activity activity, int id) {
        // Searches the whole decor view, so views inside fragments of the activity are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Takes the next screen the activity started and gives its simple class name (null for none). */
    public static String started(Activity activity) {
        return name(shadowOf(activity).getNextStartedActivity());
    }

    public static String name(Intent intent) {
        // The greedy pattern strips everything up to the last dot, so com.a.MainActivity gives
        // MainActivity. A null intent gives null, but an intent without a component throws.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
