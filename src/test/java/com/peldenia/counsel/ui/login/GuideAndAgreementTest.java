/*
 * Robolectric tests of the first-run guide, the user agreement page and city selection. The guide
 * test starts logged out, skips the splash into the guide, which carries and stores version 1.0,
 * taps the last page through to the login screen, then sees a second splash skip go straight to
 * the main screen. The agreement test checks that the web view loads the bundled asset, and the
 * city test waits for the province list, picks a province and reads the city returned in the
 * result intent.
 */
package com.peldenia.counsel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.login2.SplashActivity;
import com.peldenia.counsel.ui.login2.WelcomeActivity;
import com.peldenia.counsel.ui.search.CitySelectActivity;
import com.peldenia.counsel.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import static com.peldenia.counsel.ui.login.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideAndAgreementTest {

    @After
    public void tearDown() {
        Screen.logout();
    }

    @Test
    public void newVersionShowsTheGuideOnceThenTheLoginScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Screen.logout();
        SplashActivity splash = Screen.open(SplashActivity.class).get();
        tap(splash, R.id.skip_text_view);
        Intent guide = untilStarted(splash, WelcomeActivity.class);
        assertEquals("1.0", guide.getStringExtra(SplashActivity.VERSION_NAME));

        WelcomeActivity welcome = Screen.open(WelcomeActivity.class, guide).get();
        // The version is stored as soon as the guide opens, before its last page is reached.
        assertEquals("1.0", PrefUtils.getString(context, SplashActivity.VERSION_NAME));
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        // Jumps to the third page without animation; idling lets the pager lay out its page views.
        pager.setCurrentItem(2, false);
        Screen.idle();
        View last = null;
        // The background with a click listener is searched for instead of taken by index, since a
        // ViewPager's child order need not match page order; if none has one, last stays null and
        // performClick throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.welcome_background);
            if (image.hasOnClickListeners()) {
                last = image;
            }
        }
        last.performClick();
        Intent login = untilStarted(welcome, LoginActivity.class);
        assertEquals("ch_login_activity", login.getStringExtra("start_type"));
        assertTrue(welcome.isFinishing());

        // The version is stored now: the splash goes straight to the main screen.
        splash = Screen.open(SplashActivity.class).get();
        tap(splash, R.id.skip_text_view);
        untilStarted(splash, MainActivity.class);
    }

    @Test
    public void agreementShowsTheAssetPage() throws Exception {
        AgreementActivity agreement = Screen.open(AgreementActivity.class).get();
        WebView web = (WebView) agreement.findViewById(R.id.user_webView);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        InputStream page = agreement.getAssets().open("user_agreement.html");
        // The \A delimiter makes Scanner return the whole stream as one token.
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        page.close();
    }

    @Test
    public void citySelectionReturnsTheCityOfTheChosenProvince() {
        TestBackend.start();
        CitySelectActivity select = Screen.open(CitySelectActivity.class).get();
        final ListView list = (ListView) select.getMyContentView();
        // The list gets its adapter asynchronously, so the loop idles and sleeps 10 ms up to 500
        // times, about five seconds, until the adapter is set.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Screen.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        int province = -1;
        // If no row is the province, province stays -1; with duplicate rows the last one wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("四川省".equals(list.getAdapter().getItem(i))) {
                province = i;
            }
        }
        // Tapping a province replaces the list with its cities, whose first entry is checked.
        list.performItemClick(null, province, 0);
        assertEquals("成都市", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        assertEquals("成都市", shadowOf(select).getResultIntent().getStringExtra("city"));
    }
}
