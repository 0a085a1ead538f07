/*
 * Opens MainActivity against TestBackend's server and checks the home tab: the banner, the lecture
 * strip, the service grid, the unread badge and the guidance dialog, and how it handles an empty
 * or failing feed. open builds a MainActivity, finds the HomeFragment's view and polls until the
 * banner pager has an adapter, which marks the feed as loaded. Every opened controller is kept so
 * tearDown can destroy them all. next polls for started screens while idling the main looper.
 * Banner pages and lecture rows are tapped by building their views straight from their adapters.
 */
package com.peldenia.counsel.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.leley.android.library.fresco.BucketType;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.base.app.RxBus;
import com.leley.base.view.EmptyLayout;
import com.leley.live.ui.LiveDetailActivity;
import com.leley.live.ui.VideoPlayActivity;
import com.llylibrary.im.IMMessageManager;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entities.healthy.HealthLabelIndexEntity;
import com.peldenia.counsel.entity.login.Login;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.mechanism.MechanismActivity;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;
import com.peldenia.counsel.ui.visitservice.VisitServiceActivity;
import com.peldenia.counsel.widget.banner.BannerView;
import com.peldenia.counsel.widget.guidance.dialog.HomeGuidanceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.HomeActions;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab as MainActivity shows it, against the backend stand-in's home feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The server is static so that the static markNotices can lock it and edit its data.
     */
    private static BackendServer server;
    /**
     * Every controller is kept because one test can call open more than once.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    private MainActivity main;
    private View home;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the main screen on the home tab and waits until the feed has filled the banner. */
    private BannerView open() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        main = controller.get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = fragment.getView();
            }
        }
        BannerView banner = (BannerView) home.findViewById(R.id.viewBanner);
        // The loop runs up to 100 rounds. If the feed never loads, the banner is still returned
        // with no adapter, and the error test relies on that.
        for (int i = 0; i < 100 && banner.getViewPager().getAdapter() == null; i++) {
            idle();
        }
        return banner;
    }

    /** Runs the main looper, its clock 20 ms on. */
    private static void idle() throws InterruptedException {
        // idleFor moves the looper clock 20 ms ahead and runs the tasks that fall due. The real
        // sleep gives background requests time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    /** The grid row, scrolled into view. */
    private View grid(int id) throws InterruptedException {
        ((RecyclerView) home.findViewById(R.id.rv_home)).scrollToPosition(2);
        // The grid is at position 2 of the home list. Its views exist only after it has been
        // scrolled in and laid out.
        idle();
        return home.findViewById(id);
    }

    /** Waits for the next screen the main screen starts; null when none comes. */
    private Intent next() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(main).getNextStartedActivity();
            // An intent without a component is skipped, and polling goes on. After 300 rounds,
            // null means no screen was started.
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
            idle();
        }
        return null;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String webUrl(Intent intent) {
        return ((WebViewConfig) intent.getSerializableExtra("web_view_config")).getUrl();
    }

    private void tapBanner(BannerView banner, int position) {
        // instantiateItem builds the page for a position in a throwaway parent, so any banner can
        // be tapped without scrolling the pager.
        View page = (View) banner.getViewPager().getAdapter().instantiateItem(new FrameLayout(main), position);
        page.performClick();
    }

    private RecyclerView lectures() {
        return (RecyclerView) home.findViewById(R.id.rv_lecture);
    }

    private void tapLecture(int position) {
        RecyclerView list = lectures();
        // A holder of view type 0 is created and bound for the position. The binding sets the
        // click listener that the tap then fires.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void showsAutoScrollingBannersLectureStripAndGrid() throws Exception {
        BannerView banner = open();
        ViewPager pager = banner.getViewPager();
        assertEquals(4, pager.getAdapter().getCount());
        // The banner height is the screen width divided by 2.2, truncated. For example, a width of
        // 320 px gives 145.
        assertEquals((int) (main.getResources().getDisplayMetrics().widthPixels / 2.2), banner.getLayoutParams().height);
        assertEquals(3, lectures().getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The banner advances one page per three seconds of looper time: 0, then 1, then 2.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(grid(R.id.foreign_root).isShown());

        // Hidden behind another tab the banner stands still.
        ((ViewPager) main.findViewById(R.id.id_viewpager)).setCurrentItem(1, false);
        // With the main pager on tab 1, six more seconds pass without the banner moving.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void bannerOpensByItsCode() throws Exception {
        BannerView banner = open();
        tapBanner(banner, 0);
        Intent web = next();
        assertTrue(webUrl(web).endsWith("/html/consult.html"));
        assertTrue(TestBackend.get(TestBackend.openWeb(web)).contains("律师在线咨询现已上线"));
        // The banner image URL must serve a readable image. ImageIO.read returns null when it
        // cannot decode the data.
        assertNotNull(ImageIO.read(new URL(FrescoImageLoader.getImageUrl(BucketType.PUBLIC, "banner_consult.png"))));

        tapBanner(banner, 1);
        assertEquals(LoginActivity.class.getName(), target(next()));
        TestBackend.login("13800138000");
        tapBanner(banner, 1);
        Intent live = next();
        assertEquals(LiveDetailActivity.class.getName(), target(live));
        // Logged in, a live the user has not signed up for opens its sign-up page, marked by the
        // "live" extra.
        assertTrue("not signed up: the sign-up page", live.hasExtra("live"));

        tapBanner(banner, 2);
        Intent video = next();
        assertEquals(VideoPlayActivity.class.getName(), target(video));
        assertEquals("201", video.getStringExtra(VideoPlayActivity.EXTRA_VIDEO_ID));

        tapBanner(banner, 3);
        assertNull("no code, no link: nothing opens", next());
    }

    @Test
    public void gridOpensTheServices() throws Exception {
        open();
        grid(R.id.lay_advice_root).performClick();
        assertEquals(LoginActivity.class.getName(), target(next()));
        TestBackend.login("13800138000");
        grid(R.id.lay_advice_root).performClick();
        assertEquals(QuickInquiryActivity.class.getName(), target(next()));

        grid(R.id.order_service_root).performClick();
        // Each grid entry opens VisitServiceActivity with its own catalog code.
        assertEquals("specialty", next().getStringExtra(VisitServiceActivity.INTNT_CATALOG_CODE));
        grid(R.id.expert_root).performClick();
        assertEquals("expert", next().getStringExtra(VisitServiceActivity.INTNT_CATALOG_CODE));
        grid(R.id.release_root).performClick();
        Intent release = next();
        assertEquals("http://203.0.113.10/index.html#!/home/0", webUrl(release));
        String url = TestBackend.openWeb(release);
        // The release link carries a fixed host. openWeb gives the server's base URL with the same
        // path and fragment, and the page served there has the matching section.
        assertEquals(server.baseUrl() + "index.html#!/home/0", url);
        assertTrue(TestBackend.get(url).contains("<section id=\"!/home/0\""));
        grid(R.id.foreign_root).performClick();
        assertEquals(MechanismActivity.class.getName(), target(next()));

        final List<String> labels = new ArrayList<>();
        Subscription subscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof HealthLabelIndexEntity) {
                    labels.add(((HealthLabelIndexEntity) o).getLabelInfo());
                }
            }
        });
        grid(R.id.case_root).performClick();
        // The subscription is dropped right after the click and the label is checked at once, so
        // the label is sent during the click.
        subscription.unsubscribe();
        // The case entry switches the main pager to tab 1 and sends label 221, which the health
        // tab then opens.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertEquals("221", labels.get(0));
    }

    @Test
    public void lectureOpensAsItsTypeSays() throws Exception {
        open();
        tapLecture(0);
        assertEquals(LoginActivity.class.getName(), target(next()));
        TestBackend.login("13800138000");
        tapLecture(0);
        Intent live = next();
        assertEquals(LiveDetailActivity.class.getName(), target(live));
        assertFalse("signed up already: the live itself", live.hasExtra("live"));

        tapLecture(1);
        assertEquals("201", next().getStringExtra(VideoPlayActivity.EXTRA_VIDEO_ID));
        tapLecture(2);
        assertTrue(webUrl(next()).endsWith("/html/info/101.html"));
    }

    @Test
    public void lectureStripShowsALivesStatusFromTheLive() throws Exception {
        JsonObject live = server.find("lives", "id", "302");
        // The server's live record is changed and restored in finally, since other tests read the
        // same data. The strip must then show the live's own state, not the feed's.
        live.addProperty("state", 3);
        try {
            open();
            RecyclerView list = lectures();
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, 0);
            assertEquals("直播中", ((TextView) holder.itemView.findViewById(R.id.tv_type)).getText().toString());
        } finally {
            live.addProperty("state", 0);
        }
    }

    @Test
    public void unreadTipFollowsMainScreenAndGuidanceShowsOnce() throws Exception {
        Login login = TestBackend.login("13800138000");
        // The seeded system notices are marked unread before the IM login, so the first poll finds
        // unread notices.
        markNotices(login.getUserid(), "0");
        TestBackend.imLogin();
        open();
        View badge = home.findViewById(R.id.iv_message_badge);
        for (int i = 0; i < 500 && badge.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals("the seeded system notices are unread", View.VISIBLE, badge.getVisibility());
        markNotices(login.getUserid(), "1");
        // Marking the notices read does not change the badge by itself; the poll passes the change
        // to the home screen.
        IMMessageManager.getInstance().pollMessage();
        for (int i = 0; i < 500 && badge.getVisibility() == View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.GONE, badge.getVisibility());

        home.findViewById(R.id.iv_message).performClick();
        assertEquals("com.peldenia.counsel.ui.message.NoticeActivity", target(next()));

        assertEquals(1, guidances());
        // Once the guidance dialog has been shown, it is no longer needed. A second open must not
        // show it again.
        assertFalse(HomeGuidanceDialog.isNeedHomeGuidance(main));
        open();
        assertEquals("shown once only", 1, guidances());
    }

    /** Marks the user's system notices on the backend stand-in read ("1") or unread ("0"). */
    private static void markNotices(String userid, String read) {
        // The server object is locked while its messages are edited, so any code that synchronizes
        // on the same object waits until the change is done.
        synchronized (server) {
            for (JsonElement e : server.list("immessages")) {
                JsonObject message = e.getAsJsonObject();
                // Only this user's messages with the session id "S1&" are changed.
                if ("S1&".equals(BackendServer.s(message, "sessionId")) && userid.equals(BackendServer.s(message, "userid"))) {
                    message.addProperty("read", read);
                }
            }
        }
    }

    private static int guidances() {
        int n = 0;
        // This counts every HomeGuidanceDialog shown during the test, including those from earlier
        // opens.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog instanceof HomeGuidanceDialog ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aFeedWithNoDataLeavesTheGrid() throws Exception {
        // The homeinfo handler returns null, and the grid must still be built. In finally, the
        // default home handlers are registered again.
        server.on("main", "homeinfo", call -> null);
        try {
            open();
            assertNotNull(grid(R.id.lay_advice_root));
        } finally {
            new HomeActions().register(server);
        }
    }

    @Test
    public void feedErrorShowsRetryAndTapReloads() throws Exception {
        String url = System.getProperty("counsel.backend.url");
        System.setProperty("counsel.backend.url", "http://127.0.0.1:1/");
        BannerView banner = open();
        EmptyLayout empty = (EmptyLayout) home.findViewById(R.id.empty_layout);
        // With the backend unreachable, the banner gets no adapter and the error layout shows.
        assertNull(banner.getViewPager().getAdapter());
        assertEquals(View.VISIBLE, empty.getVisibility());

        System.setProperty("counsel.backend.url", url);
        // After the URL is restored, tapping the error layout loads the feed again, showing four
        // banners and hiding the error.
        empty.performClick();
        for (int i = 0; i < 500 && banner.getViewPager().getAdapter() == null; i++) {
            idle();
        }
        assertEquals(4, banner.getViewPager().getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
