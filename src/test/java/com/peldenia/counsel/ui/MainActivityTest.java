/*
 * Drives MainActivity under Robolectric against a test backend. The tests cover the login gate on
 * tabs and the choice of the starting tab from a link, an extra or saved state. They also cover IM
 * listener cleanup, the unread badge, the back key, the one-time hotline contact, the stored city
 * code and the new-user reward popup. Several results arrive from other threads (IM polling, HTTP
 * replies, location), so idleFor keeps running the main looper while real time passes.
 * TestBackend.login and imLogin set up the login and IM state before a screen is built when a test
 * needs it.
 */
package com.peldenia.counsel.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.llylibrary.im.IMMessageManager;
import com.peldenia.counsel.PTApplication;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.search.HospitalDoctorFreeListActivity;
import com.peldenia.counsel.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;
import dt.peldenia.com.basemodule.view.FixedViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static void idleFor(long millis) throws InterruptedException {
        // Runs queued main-looper tasks every 20 ms until millis of wall time have passed, so
        // results posted later from other threads still run; a single idle() would miss them.
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static FixedViewPager pager(Activity activity) {
        return (FixedViewPager) activity.findViewById(R.id.id_viewpager);
    }

    @Test
    public void loginTabsAskForLoginAndLandOnTheTappedTab() {
        // setup() takes the activity through create, start and resume, so the tabs and pager are
        // ready.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A touch-down at (10, 10): the pager returning false means it did not take the touch.
        assertFalse("swiping is locked while logged out", pager(main).onTouchEvent(down));

        // While logged out, tapping the message tab starts LoginActivity for a result and leaves
        // the pager on tab 0.
        main.findViewById(R.id.id_indicator_message).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(0, pager(main).getCurrentItem());

        // The login is done before the result is delivered, so the RESULT_OK handler finds a user
        // and moves to the tapped tab, index 2.
        TestBackend.login("13800138000");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, pager(main).getCurrentItem());

        main.findViewById(R.id.id_indicator_home).performClick();
        // Once logged in, tabs switch directly: home and then user lands on index 3 with no login
        // screen.
        main.findViewById(R.id.id_indicator_user).performClick();
        assertEquals(3, pager(main).getCurrentItem());
    }

    @Test
    public void linkExtraAndSavedStateChooseTheTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("leley://main?index=1"));
        // The link's index query parameter picks tab 1 when the activity is first created.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals(1, pager(controller.get()).getCurrentItem());

        // newIntent on the running activity with the PAGE_INDEX extra switches it to tab 3.
        controller.newIntent(new Intent().putExtra(MainActivity.PAGE_INDEX, 3));
        assertEquals(3, pager(controller.get()).getCurrentItem());

        pager(controller.get()).setCurrentItem(2, false);
        // recreate goes through saving and restoring instance state, so tab 2 survives rather than
        // resetting to the link's tab 1.
        controller.recreate();
        assertEquals(2, pager(controller.get()).getCurrentItem());

        // A link whose index is no tab's keeps the first tab.
        for (String index : new String[]{"7", "x"}) {
            // "7" is out of range and "x" is not a number; both fall back to tab 0.
            link = new Intent(Intent.ACTION_VIEW, Uri.parse("leley://main?index=" + index));
            assertEquals(0, pager(Robolectric.buildActivity(MainActivity.class, link).setup().get()).getCurrentItem());
        }
    }

    @Test
    public void destroyedMainScreenNoLongerHearsTheIm() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The IM manager's listener list is read through its private field "listeners", because
        // the check needs its members.
        List<?> listeners = ReflectionHelpers.getField(IMMessageManager.getInstance(), "listeners");
        assertTrue(listeners.contains(controller.get()));
        // After the full lifecycle down to destroy, the activity must be gone from the list, so
        // the manager holds no reference to the destroyed screen.
        controller.pause().stop().destroy();
        assertFalse(listeners.contains(controller.get()));
    }

    @Test
    public void badgeShowsUnreadCountCappedAt99() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge sits beside the message indicator under the same parent, so it is found
        // through that parent rather than the activity.
        View messageTab = (View) main.findViewById(R.id.id_indicator_message).getParent();
        TextView badge = (TextView) messageTab.findViewById(R.id.message_count);
        main.OnMessageCount(7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        // Counts above 99 are capped: 150 shows as "99".
        main.OnMessageCount(150);
        assertEquals("99", badge.getText().toString());
        // A count of zero hides the badge rather than showing "0".
        main.OnMessageCount(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void unreadCountAtStartIsDrawnOnTheBadge() throws Exception {
        BackendServer server = TestBackend.start();
        // Builds a user with one IM session "S1&" and six unread ("read" = "0") system messages in
        // it.
        JsonObject user = new JsonObject();
        user.addProperty("userid", server.nextId("users", "userid"));
        user.addProperty("uid", "13900009006");
        server.list("users").add(user);
        JsonObject notices = new JsonObject();
        notices.addProperty("sessionId", "S1&");
        notices.addProperty("userid", user.get("userid").getAsString());
        server.list("imsessions").add(notices);
        for (int i = 0; i < 6; i++) {
            // Each message starts as a deep copy of the session object, so it carries sessionId
            // and userid while adding msgId leaves the session record unchanged.
            JsonObject m = notices.deepCopy();
            m.addProperty("msgId", server.nextId("immessages", "msgId"));
            m.addProperty("from", "system");
            m.addProperty("content", "通知" + i);
            m.addProperty("read", "0");
            server.list("immessages").add(m);
        }
        TestBackend.login("13900009006");
        TestBackend.imLogin();
        // Polls up to 200 times at 20 ms each, about 4 s, until the IM manager has loaded
        // sessions, so the screen built next can read the count at start.
        for (int i = 0; i < 200 && IMMessageManager.getInstance().getSessions().isEmpty(); i++) {
            idleFor(20);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(200);
        TextView badge = (TextView) ((View) main.findViewById(R.id.id_indicator_message).getParent()).findViewById(R.id.message_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("6", badge.getText().toString());
        // A non-zero size shows the badge was laid out with its text, not only marked visible.
        assertTrue(badge.getWidth() > 0 && badge.getHeight() > 0);
    }

    @Test
    public void backSendsTheAppToTheBackground() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The back key is consumed (true) and the activity does not finish, so the app stays alive
        // in the background.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void hotlineIsAddedToContactsOnceAfterPermission() {
        // Both contact permissions are granted before setup, so the hotline write runs while the
        // activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counts the content provider operations sent under the contacts authority during setup.
        int written = shadowOf(main.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size();
        assertTrue(written > 0);
        // After writing, the stored flag "not_write_contact" is true.
        assertTrue(PrefUtils.getBoolean(main, "not_write_contact"));

        // A second MainActivity finds the flag set and adds no operations, so the count on the
        // application's resolver stays unchanged.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(written, shadowOf(main.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
    }

    @Test
    public void locatedCityCodeIsStored() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Location and the city lookup finish after setup, so the test idles 300 ms before reading
        // the stored code.
        idleFor(300);
        assertEquals("132", PTApplication.getInstance().getLocalcid());
    }

    @Test
    public void newUserPopupClaimsTheRewardAndOpensTheVipList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for up to 10 s for the fragment tagged "Activity", because the popup appears only
        // after loadActivities gets its reply.
        main.loadActivities();
        DialogFragment dialog = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (dialog == null && System.currentTimeMillis() < deadline) {
            idleFor(50);
            dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Activity");
        }
        assertNotNull(dialog);
        // Accepting the reward while logged out sends the user to LoginActivity first.
        dialog.getView().findViewById(R.id.btn_accept).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        JsonObject user = new JsonObject();
        // A non-VIP user ("vip" = "0") is added so that claiming the reward can succeed for them.
        user.addProperty("userid", "9005");
        user.addProperty("uid", "13900009005");
        user.addProperty("vip", "0");
        TestBackend.start().list("users").add(user);
        TestBackend.login("13900009005");
        main.acceptNewUserReward();
        String opened = null;
        deadline = System.currentTimeMillis() + 10000;
        // Started intents are taken one per pass until the VIP list's activity appears or 10 s run
        // out, so intents started before it are skipped.
        while (!HospitalDoctorFreeListActivity.class.getName().equals(opened) && System.currentTimeMillis() < deadline) {
            idleFor(50);
            Intent next = shadowOf(main).getNextStartedActivity();
            opened = next == null ? null : next.getComponent().getClassName();
        }
        assertEquals("新手特权领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HospitalDoctorFreeListActivity.class.getName(), opened);

        HospitalDoctorFreeListActivity vip = Robolectric.buildActivity(HospitalDoctorFreeListActivity.class).setup().get();
        ListView list = (ListView) vip.findViewById(R.id.vip_list);
        // Waits up to about 4 s for the VIP list's adapter to fill from the backend.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            idleFor(20);
        }
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
