/*
 * Tests the splash screen: the countdown label and the move to the main screen when it ends, the
 * skip control, sending a user who was kicked off to login, starting nothing once the splash is
 * destroyed, and logging a logged-in user back into IM. setUp starts TestBackend and stores a
 * version name before each test. Tests that time the countdown set AD_SLEEP_TIME in the default
 * shared preferences before building the screen, because the screen reads it when it starts.
 * Waiting is done by idling the main looper in a loop with short sleeps until something starts or
 * ten seconds pass.
 */
package com.peldenia.counsel.ui.login2;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.IMMessageManager;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The guide pages show only when the stored app version differs from the running one.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), SplashActivity.VERSION_NAME, "1.0");
    }

    /**
     * Idles the main looper every 20 ms until the splash starts something or ten seconds pass;
     * returns null on timeout, and the caller then fails when it reads the component.
     */
    private Intent waitForNextActivity(ShadowActivity shadow) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadow.getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void countdownShowsSecondsThenOpensMainScreen() throws Exception {
        // With a 1300 ms wait the label shows 1 at first and 0 by the end, as the assertions below
        // check.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(SplashActivity.AD_SLEEP_TIME, 1300L).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = (TextView) splash.findViewById(R.id.skip_text_view);
        assertEquals(splash.getString(R.string.skip, "1"), skip.getText().toString());

        Intent next = waitForNextActivity(shadowOf(splash));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(splash.getString(R.string.skip, "0"), skip.getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipGoesAtOnceAndKickedOffUserGoesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Skip starts the next screen straight away, so the next intent can be read without
        // idling.
        splash.findViewById(R.id.skip_text_view).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // With the kick-off flag set, skip leads to login with start type re_login_activity, and
        // the screen clears the flag.
        PrefUtils.putBoolean(splash, "login_kick_off", true);
        SplashActivity kicked = Robolectric.buildActivity(SplashActivity.class).setup().get();
        kicked.findViewById(R.id.skip_text_view).performClick();
        Intent login = shadowOf(kicked).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("re_login_activity", login.getStringExtra("start_type"));
        assertFalse(PrefUtils.getBoolean(kicked, "login_kick_off"));
    }

    @Test
    public void splashLeftDuringTheCountdownOpensNothing() throws Exception {
        // 300 ms is far shorter than the roughly two seconds idled below, so a countdown that was
        // still running would finish within the loop.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(SplashActivity.AD_SLEEP_TIME, 300L).apply();
        // The screen is destroyed before any tick, and the idling that follows shows that the
        // countdown starts nothing after destroy.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInUserIsLoggedInToImAgain() throws Exception {
        // Stores a login for this phone before the splash runs.
        TestBackend.login("13800138000");
        Robolectric.buildActivity(SplashActivity.class).setup();
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds for an IM notification message under the key S1&, which this
        // test expects once the IM login has happened.
        while (IMMessageManager.getInstance().obtainNotifycationMessage("S1&") == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(IMChatManager.getInstance().isLogin());
        assertNotNull(IMMessageManager.getInstance().obtainNotifycationMessage("S1&"));
    }
}
