/*
 * Tests the institution screens against TestBackend: MechanismActivity's type tabs and its list
 * page for each type, a single list page hosted alone in ListHost, and MechainsmDetailActivity's
 * contact fields, counts, team pictures and links to lawyer lists. The app's requests follow the
 * counsel.backend.url system property. Error tests point it at DEAD, wait for the error text, then
 * set it back to url and tap the error view to check the retry. The helpers poll by advancing the
 * main looper 20 ms at a time with short sleeps, and every loop has a round limit so that a
 * missing answer ends the wait instead of hanging.
 */
package com.peldenia.counsel.ui.mechanism;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leley.android.library.fresco.BucketType;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.base.view.EmptyLayout;
import com.google.gson.JsonObject;
import com.leley.http.Request;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entity.mechainsm.MechainsmEntity;
import com.peldenia.counsel.ui.guidance.ImagePagerActivity;
import com.peldenia.counsel.ui.healthy.HealthyFragment;
import com.peldenia.counsel.ui.visitservice.ServiceForLawerActivity;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.HomeActions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Institutions by type and an institution's detail, against the backend stand-in's institutions. */
@RunWith(RobolectricTestRunner.class)
public class MechanismTest {
    /**
     * Port 1 on the local host, where the tests expect connections to fail; detail() also checks
     * for it so that it does not wait for a load that cannot succeed.
     */
    private static final String DEAD = "http://127.0.0.1:1/";
    /**
     * The running backend's base URL, put back into the property before a retry.
     */
    private String url;

    /** Hosts one institution list page. */
    public static class ListHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the type-1 list page at once, so its views exist as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MechainsmFragment.newInstance("1")).commitNow();
        }
    }

    @Before
    public void setUp() {
        url = TestBackend.start().baseUrl();
    }

    private static void idle() throws InterruptedException {
        // idleFor moves the paused main looper's clock on by 20 ms and runs what falls due in that
        // time; the sleep gives the network threads time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    /** The first view of the type under root. */
    private static <T> T find(View root, Class<T> type) {
        // Searches depth first, root before children and children in index order; returns null
        // when no view in the tree has the type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView waitForRows(View page, int rows) throws InterruptedException {
        RecyclerView list = find(page, RecyclerView.class);
        // Up to 300 rounds of about 30 ms each, roughly nine seconds; the list is returned even if
        // the count was not reached, so callers assert the count themselves.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < rows; i++) {
            idle();
        }
        return list;
    }

    /** The pager's page at position, as FragmentPagerAdapter tags it. */
    private static MechainsmFragment page(MechanismActivity activity, int position) throws InterruptedException {
        // FragmentPagerAdapter tags each page android:switcher: followed by the pager id, a colon
        // and the position; the loop waits up to 100 rounds for the pager to add that page.
        String tag = "android:switcher:" + R.id.viewpager_healthy + ":" + position;
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) {
            idle();
        }
        return (MechainsmFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private MechainsmDetailActivity detail(String rowId) throws InterruptedException {
        // Only rowId is set; the detail screen loads everything else from the backend by that id.
        MechainsmEntity entity = Request.GSON.fromJson("{\"rowId\":\"" + rowId + "\"}", MechainsmEntity.class);
        MechainsmDetailActivity activity = Robolectric.buildActivity(MechainsmDetailActivity.class,
                new Intent().putExtra("detail", entity)).setup().get();
        EmptyLayout empty = (EmptyLayout) activity.findViewById(R.id.empty_layout);
        // Waits while the empty layout is showing its loading state; when the property holds DEAD
        // it returns at once and leaves the error wait to the test.
        for (int i = 0; i < 300 && empty.getVisibility() == View.VISIBLE && !DEAD.equals(System.getProperty("counsel.backend.url")); i++) {
            idle();
        }
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesInstitutionsByType() throws Exception {
        MechanismActivity activity = Robolectric.buildActivity(MechanismActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_healthy);
        // The tabs come from a request, so this waits until three exist.
        for (int i = 0; i < 300 && tabs.getTabCount() < 3; i++) {
            idle();
        }
        assertEquals("律师事务所", tabs.getTabAt(0).getText().toString());
        assertEquals("法律案例", tabs.getTabAt(2).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_healthy);
        assertTrue("type 1 is health content", ((FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof HealthyFragment);

        MechainsmFragment first = page(activity, 0);
        RecyclerView list = waitForRows(first.getView(), 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row is built and bound by hand through the adapter, so it can be checked
        // whether or not the list has been laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        TextView name = (TextView) row.itemView.findViewById(R.id.tv_name);
        assertEquals("北京明正律师事务所", name.getText().toString());
        // Index 2 of the compound drawables is the right-hand one; this first page's row has none.
        assertNull(name.getCompoundDrawables()[2]);

        // false skips the scroll animation so the page changes at once.
        pager.setCurrentItem(1, false);
        MechainsmFragment foreign = page(activity, 1);
        list = waitForRows(foreign.getView(), 1);
        assertEquals(1, list.getAdapter().getItemCount());
        row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertNotNull("涉外 mark", ((TextView) row.itemView.findViewById(R.id.tv_name)).getCompoundDrawables()[2]);
        // Tapping the row opens the detail screen with the row's entity as the detail extra; this
        // row's id is 3.
        row.itemView.findViewById(R.id.ll_item_root).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MechainsmDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", ((MechainsmEntity) open.getParcelableExtra("detail")).getRowId());
    }

    @Test
    public void typeListErrorShowsTheErrorState() throws Exception {
        System.setProperty("counsel.backend.url", DEAD);
        MechanismActivity activity = Robolectric.buildActivity(MechanismActivity.class).setup().get();
        EmptyLayout empty = (EmptyLayout) activity.findViewById(R.id.empty_layout);
        // The empty layout's first TextView shows a text starting with 加载 until the type request
        // fails; the wait ends once it changes.
        for (int i = 0; i < 300 && find(empty, TextView.class).getText().toString().startsWith("加载"); i++) {
            idle();
        }
        assertEquals("网络加载失败，点击重新加载", find(empty, TextView.class).getText().toString());
        // With no types loaded, the pager has no pages.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager_healthy)).getAdapter().getCount());
    }

    @Test
    public void listErrorRetriesOnTap() throws Exception {
        System.setProperty("counsel.backend.url", DEAD);
        ListHost host = Robolectric.buildActivity(ListHost.class).setup().get();
        RecyclerAndEmptyView page = (RecyclerAndEmptyView) host.findViewById(R.id.healthy_pull_refresh_recyclerview);
        // The list page's empty view serves as both the error display and the retry control.
        View empty = page.getEmptyView();
        for (int i = 0; i < 300 && !find(empty, TextView.class).getText().toString().startsWith("网络"); i++) {
            idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The URL is restored before the tap so that the retried request reaches the backend.
        System.setProperty("counsel.backend.url", url);
        empty.performClick();
        assertEquals(2, waitForRows(page, 2).getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void detailShowsTheInstitutionAndOpensItsLawyers() throws Exception {
        MechainsmDetailActivity activity = detail("1");
        assertEquals("01000000001", text(activity, R.id.tv_tell));
        assertEquals("北京市朝阳区建国路88号", text(activity, R.id.tv_address));
        assertEquals("王建国", text(activity, R.id.tv_name));
        // Fetches the leader picture from its public-bucket URL to check that the backend serves
        // it.
        assertNotNull(ImageIO.read(new URL(FrescoImageLoader.getImageUrl(BucketType.PUBLIC, "leader1.png"))));
        // Each entry counts the lawyers its list lists: team members for the experts.
        assertEquals("平台服务人员 4 人", text(activity, R.id.tv_total));
        assertEquals("上门服务 2 人", text(activity, R.id.tv_visit_num));
        assertEquals("专家解答 2 个", text(activity, R.id.tv_expert_num));

        LinearLayout team = (LinearLayout) activity.findViewById(R.id.ll_team_img_root);
        // Three team pictures; tapping the second opens the pager at position 1 with all three
        // names and the public flag set.
        assertEquals(3, team.getChildCount());
        team.getChildAt(1).performClick();
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(1, pictures.getIntExtra("position", -1));
        assertArrayEquals(new String[]{"company1_team1.png", "company1_team2.png", "company1_team3.png"},
                pictures.getStringArrayExtra("images"));
        assertTrue(pictures.getBooleanExtra("IS_PUBLIC", false));

        // The visit entry opens the lawyer list for catalog code specialty and this company's id;
        // the expert entry uses catalog code expert.
        activity.findViewById(R.id.tv_visit).performClick();
        Intent lawyers = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceForLawerActivity.class.getName(), lawyers.getComponent().getClassName());
        assertEquals("specialty", lawyers.getStringExtra("catalogCode"));
        assertEquals("1", lawyers.getStringExtra("companyId"));
        activity.findViewById(R.id.tv_expert).performClick();
        assertEquals("expert", shadowOf(activity).getNextStartedActivity().getStringExtra("catalogCode"));
    }

    @Test
    public void detailEntriesWithoutLawyersAndUnknownInstitutions() throws Exception {
        MechainsmDetailActivity activity = detail("3");
        assertEquals("专家解答 0 个", text(activity, R.id.tv_expert_num));
        // performClick returns false when no click listener is set, so the expert entry with a
        // count of 0 has none.
        assertFalse("no teams: the expert entry does nothing", activity.findViewById(R.id.tv_expert).performClick());

        // For an unknown id the fields stay empty and the loading layout is hidden rather than
        // left showing.
        activity = detail("99");
        assertEquals("a non-000 reply fills nothing", "", text(activity, R.id.tv_tell));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void detailWithAnEmptyCountStillFillsTheOtherEntry() throws Exception {
        BackendServer server = TestBackend.start();
        // Replaces the detail handler so that specialtyNum comes back as an empty string while
        // expertNum is 2.
        server.on("mechanism", "serviceMecDetails", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                // Single quotes and unquoted names parse because Gson's fromJson reads in lenient
                // mode.
                return Request.GSON.fromJson("{rowId:'1',companyId:'1',specialtyNum:'',expertNum:'2'}", JsonObject.class);
            }
        });
        try {
            MechainsmDetailActivity activity = detail("1");
            assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
            // The expert entry still gets its listener although the other count was empty.
            assertTrue(activity.findViewById(R.id.tv_expert).performClick());
        } finally {
            // Registers HomeActions' handlers on the server again, replacing the handler set by
            // this test, even if an assertion failed.
            new HomeActions().register(server);
        }
    }

    @Test
    public void detailErrorRetriesOnTap() throws Exception {
        System.setProperty("counsel.backend.url", DEAD);
        // Row 2 is requested while the URL is dead, so its phone field stays empty until the
        // retry.
        MechainsmDetailActivity activity = detail("2");
        EmptyLayout empty = (EmptyLayout) activity.findViewById(R.id.empty_layout);
        for (int i = 0; i < 300 && !find(empty, TextView.class).getText().toString().startsWith("网络"); i++) {
            idle();
        }
        assertEquals("", text(activity, R.id.tv_tell));

        System.setProperty("counsel.backend.url", url);
        empty.performClick();
        // After the tap on the error view, waits for the reload to fill in the phone number.
        for (int i = 0; i < 300 && text(activity, R.id.tv_tell).isEmpty(); i++) {
            idle();
        }
        assertEquals("02300000002", text(activity, R.id.tv_tell));
    }
}
