/*
 * Runs the health-tab fragments (HealthyFragment, HealthyChildFragment, HealthyOldFragment,
 * VideoListFragment) inside HealthHostActivity against the BackendServer from TestBackend. It
 * checks what they show and which screens they start. show builds a fresh host for each fragment
 * and keeps its controller for tearDown. await polls a condition while running the main looper,
 * because responses arrive asynchronously and their callbacks are posted there. To force load
 * failures, tests point the "counsel.backend.url" system property at an unreachable address, then
 * restore it before retrying. The helpers find pager pages by their pager tags, lists through
 * RecyclerAndEmptyView, and started screens through the host's shadow.
 */
package com.peldenia.counsel.ui.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.leley.base.app.RxBus;
import com.leley.live.ui.LiveDetailActivity;
import com.leley.live.ui.VideoPlayActivity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entities.healthy.HealthLabelIndexEntity;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.pages.VideoListFragment;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.message.NoticeActivity;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;
import com.peldenia.counsel.widgets.pullrefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import dt.peldenia.com.basemodule.base.pdf.PDfActivity;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.view.recycler.BaseAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health tab against the backend stand-in, hosted as MainActivity hosts it (HealthHostActivity). */
@RunWith(RobolectricTestRunner.class)
public class HealthyFragmentTest {
    /**
     * A second user, added to the server in setUp, lets tests switch the login between two users
     * with different live sign-ups.
     */
    private static final String OTHER_USER = "13900009001";
    private BackendServer server;
    private ActivityController<HealthHostActivity> controller;
    private HealthHostActivity host;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // unread is static on the host, so a value set by one test (such as 2) would otherwise
        // carry into the next.
        HealthHostActivity.unread = 0;
        // The user is added only when none has this uid, so running setUp again on the same data
        // adds no duplicate.
        if (server.find("users", "uid", OTHER_USER) == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userid", "901");
            user.addProperty("uid", OTHER_USER);
            user.addProperty("name", "李想");
            server.list("users").add(user);
        }
    }

    @After
    public void tearDown() {
        // The URL is restored here as well, so a test that fails while pointed at the bad address
        // leaves the server reachable for later tests.
        System.setProperty("counsel.backend.url", server.baseUrl());
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private <F extends Fragment> F show(F fragment) {
        // setup() takes the host through create, start and resume. commitNow adds the fragment
        // synchronously, so its view exists when show returns.
        controller = Robolectric.buildActivity(HealthHostActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to ten seconds. Each round runs pending main-looper tasks, then sleeps 10
        // ms so background requests can progress. The assertion uses the result of the last check,
        // so a condition that turns true on the final round still passes.
        long deadline = System.currentTimeMillis() + 10000;
        boolean ok;
        while (!(ok = done.call()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ok);
    }

    /** The page at position of a label pager. */
    private static Fragment page(HealthyFragment healthy, int position) {
        // The pager tags each page "android:switcher:<pager id>:<position>". A page is found only
        // after the pager has created it; before that this returns null.
        return healthy.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_healthy + ":" + position);
    }

    private static RecyclerAndEmptyView list(Fragment page) {
        return (RecyclerAndEmptyView) page.getView().findViewById(R.id.healthy_pull_refresh_recyclerview);
    }

    @SuppressWarnings("unchecked")
    private static List<HealthyEntity> rows(RecyclerAndEmptyView list) {
        // Returns the adapter's own data list, so later polls see rows as further pages are
        // appended.
        return ((BaseQuickAdapter) list.getRecyclerView().getAdapter()).getData();
    }

    private RecyclerAndEmptyView hotList(final HealthyFragment healthy) throws Exception {
        // Ten rows is a full first page. Waiting for ten means both the page and its data have
        // arrived.
        await(() -> page(healthy, 0) != null && page(healthy, 0).getView() != null && rows(list(page(healthy, 0))).size() == 10);
        return list(page(healthy, 0));
    }

    /** The text an EmptyLayout shows, "" when hidden. */
    private static String state(View empty) {
        // Assumes the EmptyLayout's first child is a group whose second child holds the message
        // text.
        ViewGroup content = (ViewGroup) ((ViewGroup) empty).getChildAt(0);
        return empty.getVisibility() == View.VISIBLE ? ((TextView) content.getChildAt(1)).getText().toString() : "";
    }

    /** The text over a list, "" when hidden. */
    private static String cover(RecyclerAndEmptyView list) {
        View empty = list.getEmptyView();
        // The message is the third child of the list's empty view.
        return empty.getVisibility() == View.VISIBLE ? ((TextView) list.getEmptyView().getChildAt(2)).getText().toString() : "";
    }

    private static View rowView(RecyclerAndEmptyView list, int position) {
        // Scrolling and idling let the RecyclerView lay out and bind the row. The row has no view
        // holder until that happens.
        list.getRecyclerView().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on a row. */
    private static void tap(RecyclerAndEmptyView list, int position) {
        View row = rowView(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        RecyclerView recyclerView = list.getRecyclerView();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The press and release share one down time and position, 50 ms apart, so the list treats
        // them as a single tap at the row's centre.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A pause, so that the next tap is not taken for a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
    }

    /** The screen last started (the list is then cleared), or null. */
    private String next() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // getNextStartedActivity takes only one intent. Clearing the rest means the next call sees
        // only screens started after this point.
        shadowOf(host).clearNextStartedActivities();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private ShadowActivity.IntentForResult nextForResult() throws Exception {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // A one-element array carries the value out of the lambda, which can only capture
        // effectively final locals.
        await(() -> (started[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        shadowOf(host).clearNextStartedActivities();
        return started[0];
    }

    @Test
    public void labelTabsSecondLevelLabelsAndPagedLists() throws Exception {
        HealthyFragment healthy = show(HealthyFragment.newInstance(false));
        final TabLayout tabs = (TabLayout) healthy.getView().findViewById(R.id.tab_healthy);
        // The four top-level labels arrive asynchronously, so the tab count is polled before any
        // tab is read.
        await(() -> tabs.getTabCount() == 4);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("法律案例", tabs.getTabAt(1).getText().toString());

        // Rows are drawn big, normal or small by their size and cover.
        final RecyclerAndEmptyView hot = hotList(healthy);
        assertEquals(HealthyEntity.ITEM_TYPE_BIG, rows(hot).get(0).getItemType());
        assertEquals(HealthyEntity.ITEM_TYPE_NOR, rows(hot).get(2).getItemType());
        assertEquals(HealthyEntity.ITEM_TYPE_SMALL, rows(hot).get(4).getItemType());
        assertEquals("离婚时夫妻共同财产如何分割", ((TextView) rowView(hot, 0).findViewById(R.id.tv_des)).getText().toString());
        // Row 1 is a live, and its status text comes from the live state.
        assertEquals("直播中...", ((TextView) rowView(hot, 1).findViewById(R.id.tv_status)).getText().toString());
        // Row 4 is a small row, and its cover image is hidden.
        assertEquals(View.GONE, rowView(hot, 4).findViewById(R.id.iv_cover_image).getVisibility());

        // The next page comes when the last row shows; a short page ends the list.
        rowView(hot, 9);
        // Showing row 9, the last of the first ten, asks for the next page. That page returns two
        // rows, ending with item 401.
        await(() -> rows(hot).size() == 12);
        assertEquals("401", rows(hot).get(11).getId());
        rowView(hot, 11);
        // A short page ends the list. After showing row 11 and waiting, the row count must still
        // be 12.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, rows(hot).size());

        // Another top-level label pages its second-level labels, each with its own list.
        ((ViewPager) healthy.getView().findViewById(R.id.viewpager_healthy)).setCurrentItem(1, false);
        // The page at position 1 is itself a HealthyFragment, which holds its own tabs and pager
        // for the second-level labels.
        final HealthyFragment cases = (HealthyFragment) page(healthy, 1);
        final TabLayout labels = (TabLayout) cases.getView().findViewById(R.id.tab_healthy);
        await(() -> labels.getTabCount() == 3);
        assertEquals("婚姻家庭", labels.getTabAt(0).getText().toString());
        // The nested fragment hides its toolbar.
        assertEquals(View.GONE, cases.getView().findViewById(R.id.toolbar).getVisibility());
        await(() -> page(cases, 0).getView() != null && rows(list(page(cases, 0))).size() == 3);
        assertEquals("301", rows(list(page(cases, 0))).get(1).getId());
    }

    @Test
    public void loadingErrorRetryAndEmptyStates() throws Exception {
        // The labels fail to load: loading, then the error; a tap asks again.
        System.setProperty("counsel.backend.url", "http://127.0.0.1:1/");
        HealthyFragment healthy = show(HealthyFragment.newInstance(false));
        final View empty = healthy.getView().findViewById(R.id.empty_layout);
        // The loading text shows as soon as the fragment is shown, before the request fails.
        assertEquals("加载中…", state(empty));
        await(() -> state(empty).startsWith("网络加载失败"));
        System.setProperty("counsel.backend.url", server.baseUrl());
        // The retry tap comes only after the URL is restored, so the repeated request reaches the
        // server.
        empty.performClick();
        final TabLayout tabs = (TabLayout) healthy.getView().findViewById(R.id.tab_healthy);
        await(() -> tabs.getTabCount() == 4);
        assertEquals("", state(empty));

        // No top-level labels at all: the empty state shows and stays.
        JsonArray groups = server.data().remove("healthgroups").getAsJsonArray();
        try {
            HealthyFragment none = show(HealthyFragment.newInstance(false));
            final View noneEmpty = none.getView().findViewById(R.id.empty_layout);
            await(() -> "暂无内容".equals(state(noneEmpty)));
            // The pause and second check show that the empty state is not replaced by a later
            // load.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("暂无内容", state(noneEmpty));
        } finally {
            server.data().add("healthgroups", groups);
        }

        // A label with no items (as MechanismActivity opens label "221"): the list's empty state.
        final HealthyFragment cases = show(HealthyFragment.newInstance(true, "221"));
        final TabLayout labels = (TabLayout) cases.getView().findViewById(R.id.tab_healthy);
        await(() -> labels.getTabCount() == 3);
        ((ViewPager) cases.getView().findViewById(R.id.viewpager_healthy)).setCurrentItem(2, false);
        await(() -> page(cases, 2) != null && page(cases, 2).getView() != null && "暂无内容".equals(cover(list(page(cases, 2)))));

        // A list that fails shows the error over it; a tap loads it (a keyword list, as MoreInfoActivity opens it).
        System.setProperty("counsel.backend.url", "http://127.0.0.1:1/");
        HealthyGroupEntity keyword = new HealthyGroupEntity();
        keyword.setCode("借");
        // A group given only a code, with the bad URL set, makes the keyword list fail on its
        // first load.
        final RecyclerAndEmptyView search = list(show(HealthyChildFragment.newInstance(keyword)));
        await(() -> cover(search).startsWith("网络加载失败"));
        System.setProperty("counsel.backend.url", server.baseUrl());
        // Tapping the list's empty view reloads it; with the URL restored, the search returns two
        // rows.
        search.getEmptyView().performClick();
        await(() -> rows(search).size() == 2);
        assertEquals("", cover(search));

        // A page given no group lists every item.
        final RecyclerAndEmptyView all = list(show(new HealthyChildFragment()));
        await(() -> rows(all).size() == 10);
    }

    @Test
    public void categoryTabsTakeTheBadgeWithNoCategory() throws Exception {
        JsonArray categories = server.data().remove("healthcategories").getAsJsonArray();
        // An empty category list is sent in place of the real one, and restored in finally.
        server.data().add("healthcategories", new JsonArray());
        try {
            final HealthyOldFragment old = show(HealthyOldFragment.newInstance());
            // The badge views field is set once the categories are handled. After that, nothing
            // must have been logged under the "ResonseObserver" tag.
            await(() -> ReflectionHelpers.getField(old, "mBadgeViews") != null);
            assertTrue(ShadowLog.getLogsForTag("ResonseObserver").isEmpty());
        } finally {
            server.data().add("healthcategories", categories);
        }
    }

    @Test
    public void listReloadsWhenTheLoginChanges() throws Exception {
        TestBackend.login("13800138000");
        final HealthyFragment healthy = show(HealthyFragment.newInstance(false));
        final RecyclerAndEmptyView hot = hotList(healthy);
        // Live 302: this user signed up for it, the other one did not.
        assertEquals("302", rows(hot).get(5).getId());
        // Row 5 is live 302, which the first user has signed up for.
        assertTrue(rows(hot).get(5).isLiveSignUp());

        TestBackend.login(OTHER_USER);
        // Only a lifecycle round trip follows the login change. The list must reload in place:
        // still ten rows, with row 5 now not signed up.
        controller.pause().stop().start().resume();
        await(() -> rows(hot).size() == 10 && rows(hot).get(5).isLiveNotSignUp());
    }

    @Test
    public void openingItemsByTypeAfterLogin() throws Exception {
        final HealthyFragment healthy = show(HealthyFragment.newInstance(false));
        final RecyclerAndEmptyView hot = hotList(healthy);
        // Logged out, a tap asks for login.
        tap(hot, 0);
        assertEquals(LoginActivity.class.getName(), next());

        TestBackend.login(OTHER_USER);
        // An article with a web page: opened, its click sent and shown one more.
        final String count = String.valueOf(Integer.parseInt(rows(hot).get(0).getWatchnum()) + 1);
        tap(hot, 0);
        // The intent is peeked first because next() removes it; it is needed afterward to open the
        // page.
        Intent article = shadowOf(host).peekNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), next());
        assertTrue(TestBackend.get(TestBackend.openWeb(article)).contains("离婚时，共同财产由双方协议处理"));
        await(() -> count.equals(rows(hot).get(0).getWatchnum()));
        assertEquals(count, ((TextView) rowView(hot, 0).findViewById(R.id.tv_watch_num)).getText().toString());
        // The server's click count for item 101 must match the new count in the row and on screen.
        assertEquals(count, BackendServer.s(server.find("healthitems", "infoid", "101"), "clicknum"));

        // A PDF article opens the PDF viewer uncounted; an article without a URL does nothing.
        String pdfCount = rows(hot).get(2).getWatchnum();
        tap(hot, 2);
        assertEquals(PDfActivity.class.getName(), next());
        tap(hot, 8);
        assertNull(next());
        // Neither the PDF row nor the row without a URL changes the watch count.
        assertEquals(pdfCount, rows(hot).get(2).getWatchnum());

        // A video opens the player; the row takes the watch count it returns.
        tap(hot, 3);
        // Videos start for a result, so the count can come back from the player.
        ShadowActivity.IntentForResult video = nextForResult();
        assertEquals(VideoPlayActivity.class.getName(), video.intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, video.intent).setup().get();
        String watched = String.valueOf(Integer.parseInt(rows(hot).get(3).getWatchnum()) + 1);
        // The player, once set up, has set a result whose count is one above the row's. The host
        // passes the result to its fragments, and the row takes the new count.
        shadowOf(host).receiveResult(video.intent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        assertEquals(watched, rows(hot).get(3).getWatchnum());

        // A paid live not signed up for: its detail opens to sign up, which the billing stand-in leaves unpaid.
        tap(hot, 5);
        Activity detail = Robolectric.buildActivity(LiveDetailActivity.class, nextForResult().intent).setup().get();
        // The first button in the detail screen is the sign-up button. Payment is left unfinished,
        // so it gives a toast and the screen stays open.
        findButton(detail.getWindow().getDecorView()).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未支付，报名未成功", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // A failed sign-up leaves the row's state unchanged.
        assertTrue(rows(hot).get(5).isLiveNotSignUp());

        // Signed up already: the live opens at once.
        TestBackend.login("13800138000");
        tap(hot, 5);
        final Intent[] live = new Intent[1];
        // For a signed-up user the live starts with a plain startActivity, not for a result, and
        // with no "live" extra.
        await(() -> (live[0] = shadowOf(host).getNextStartedActivity()) != null);
        shadowOf(host).clearNextStartedActivities();
        assertEquals(LiveDetailActivity.class.getName(), live[0].getComponent().getClassName());
        assertFalse(live[0].hasExtra("live"));

        // An item of another type does nothing.
        rowView(hot, 9);
        await(() -> rows(hot).size() == 12);
        // Row 11 (item 401) is of a type with no tap action, so nothing starts.
        tap(hot, 11);
        assertNull(next());
    }

    @Test
    public void aFreeLivesSignUpIsKeptAfterAReload() throws Exception {
        TestBackend.login(OTHER_USER);
        HealthyGroupEntity keyword = new HealthyGroupEntity();
        keyword.setCode("职场");
        final RecyclerAndEmptyView list = list(show(HealthyChildFragment.newInstance(keyword)));
        // The keyword search returns one free live, which this user has not signed up for.
        await(() -> rows(list).size() == 1);
        tap(list, 0);
        ShadowActivity.IntentForResult signUp = nextForResult();
        Activity detail = Robolectric.buildActivity(LiveDetailActivity.class, signUp.intent).setup().get();
        findButton(detail.getWindow().getDecorView()).performClick();
        // A free sign-up finishes the detail screen, and its result marks the row as signed up.
        await(detail::isFinishing);
        shadowOf(host).receiveResult(signUp.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(rows(list).get(0).isLiveSignUp());

        // A new fragment loads the list again from the server, so the sign-up must have been
        // stored there.
        final RecyclerAndEmptyView reloaded = list(show(HealthyChildFragment.newInstance(keyword)));
        await(() -> rows(reloaded).size() == 1 && rows(reloaded).get(0).isLiveSignUp());
    }

    /**
     * Depth-first search that returns the first Button in the tree, or null when there is none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    @Test
    public void labelJumpFromTheHomeGridSelectsTheTabOnceLabelsLoad() throws Exception {
        // As the home grid's case entry does it: tab 1, then the label on the RxBus.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            main.get().performTabButton(1);
            HealthLabelIndexEntity jump = new HealthLabelIndexEntity();
            jump.setLabelInfo("221");
            // The label is sent right after switching tabs, before the labels have loaded. The
            // fragment must hold it until they arrive.
            RxBus.getDefault().send(jump);
            HealthyFragment healthy = null;
            // The last HealthyFragment found is the one that is kept.
            for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HealthyFragment) {
                    healthy = (HealthyFragment) fragment;
                }
            }
            final ViewPager pager = (ViewPager) healthy.getView().findViewById(R.id.viewpager_healthy);
            // Sent before the labels came, the jump is kept and made once they are in.
            await(() -> pager.getAdapter().getCount() == 4);
            assertEquals(1, pager.getCurrentItem());

            jump.setLabelInfo("223");
            RxBus.getDefault().send(jump);
            // This is checked right after send, so a jump made once the labels are loaded happens
            // within the send call. Label 223 is at position 3.
            assertEquals(3, pager.getCurrentItem());
            jump.setLabelInfo("999");
            RxBus.getDefault().send(jump);
            // A label that is not in the list leaves the current page unchanged.
            assertEquals(3, pager.getCurrentItem());
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void noticesButtonNeedsLoginAndShowsTheUnreadBadge() throws Exception {
        HealthHostActivity.unread = 2;
        HealthyFragment healthy = show(HealthyFragment.newInstance(false));
        View badge = healthy.getView().findViewById(R.id.iv_message_badge);
        // The badge reads its count from the host's obtainUnreadSystemMessageCount when the
        // fragment is created.
        assertEquals(View.VISIBLE, badge.getVisibility());
        healthy.showMessageTip(false);
        assertEquals(View.GONE, badge.getVisibility());

        healthy.getView().findViewById(R.id.iv_message).performClick();
        // Logged out, the notices button opens login. After login it opens the notices.
        assertEquals(LoginActivity.class.getName(), next());
        TestBackend.login("13800138000");
        healthy.getView().findViewById(R.id.iv_message).performClick();
        assertEquals(NoticeActivity.class.getName(), next());
    }

    @Test
    public void videoListPagesByPullUpAndRefreshesByPullDown() throws Exception {
        VideoListFragment videos = new VideoListFragment();
        // The video list is built from the arguments for id 1, as VideoListFragment.getArgument
        // returns them.
        videos.setArguments(VideoListFragment.getArgument(1));
        show(videos);
        final PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) videos.getView();
        final RecyclerView recyclerView = pull.getRefreshableView();
        final BaseAdapter<?> adapter = (BaseAdapter<?>) recyclerView.getAdapter();
        await(() -> adapter.getItemCount() == 10);
        // With a full first page of ten, loading more is enabled.
        assertTrue(ReflectionHelpers.<Boolean>getField(pull, "mPullLoadEnabled"));

        // Scrolling to the end loads the next page; a short page turns load-more off.
        recyclerView.scrollBy(0, 100000);
        await(() -> adapter.getItemCount() == 11);
        // The second page adds a single item; a short page turns loading more off.
        assertFalse(ReflectionHelpers.<Boolean>getField(pull, "mPullLoadEnabled"));

        // Pulling down loads page 0 again in place of the list.
        videos.onPullDownToRefresh(pull);
        // A pull-down reloads the first page in place of the list (back to ten items) and turns
        // loading more back on.
        await(() -> adapter.getItemCount() == 10 && ReflectionHelpers.<Boolean>getField(pull, "mPullLoadEnabled"));

        recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(host).getNextStartedActivity();
        // A tap on the first video starts the player with video id 201.
        assertEquals("201", player.getStringExtra(VideoPlayActivity.EXTRA_VIDEO_ID));
    }
}
