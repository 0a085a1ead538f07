/*
 * Covers MoreInfoActivity's keyword news list and LocationSelectActivity's two-level region
 * picker, against a BackendServer from TestBackend and the shared await helper that polls a
 * condition. The region tests use the provinces list (list_view1) and the cities list
 * (list_view2), click through them and check the result intent and the SELECT_CITY preference. One
 * test starts a second, slow BackendServer and points InterfaceUrl.TOOL at it. It counts finished
 * Volley requests with a RequestFinishedListener to control which answer arrives last, and it puts
 * both the URL and the listener back in finally. Another test installs a failing area handler on
 * the shared server and re-registers SearchActions afterwards, so later tests get the normal
 * handlers.
 */
package com.peldenia.counsel.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.ui.moreinfo.MoreInfoActivity;
import com.peldenia.counsel.utils.PrefUtils;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.SearchActions;
import dt.peldenia.com.basemodule.request.HttpRequestManager;

import static com.peldenia.counsel.ui.search.SearchTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More news for a keyword, and picking a region on two levels. */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoAndRegionTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void moreNewsListsTheHealthContentOfTheKeyword() throws Exception {
        // The keyword goes under the extra key code, the same key the search screen uses when it
        // opens this activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity.class).putExtra("code", "劳动");
        MoreInfoActivity activity = Robolectric.buildActivity(MoreInfoActivity.class, intent).setup().get();
        RecyclerView list = ((RecyclerAndEmptyView) activity.findViewById(R.id.healthy_pull_refresh_recyclerview)).getRecyclerView();
        final BaseQuickAdapter<HealthyEntity, ?> adapter = (BaseQuickAdapter<HealthyEntity, ?>) list.getAdapter();
        // Waits only until some data has arrived, then expects exactly two items, each with the
        // keyword in its category name.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() > 0;
            }
        });
        List<HealthyEntity> items = adapter.getData();
        assertEquals(2, items.size());
        for (HealthyEntity item : items) {
            // The message puts each item's description and category into the failure text, so a
            // wrong item can be identified.
            assertTrue(item.getDescribe() + "/" + item.getCategoryname(), item.getCategoryname().contains("劳动"));
        }
    }

    @Test
    public void regionPickedFromProvinceThenCityIsReturnedAndStored() throws Exception {
        final LocationSelectActivity activity = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
        final ListView provinces = (ListView) activity.findViewById(R.id.list_view1);
        final ListView cities = (ListView) activity.findViewById(R.id.list_view2);
        // A city adapter appearing is taken as the sign that the provinces and the first
        // province's cities have both loaded.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getAdapter() != null;
            }
        });
        assertEquals(3, provinces.getAdapter().getCount());
        assertEquals(1, cities.getAdapter().getCount());

        // Kept for an identity check: the city list counts as reloaded once its adapter is a
        // different object.
        final ListAdapter beijing = cities.getAdapter();
        // Clicks the province at position 2 of 3 with a null view, so the item click handler must
        // work from the position and id alone.
        provinces.performItemClick(null, 2, 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getAdapter() != beijing;
            }
        });
        assertEquals(2, cities.getAdapter().getCount());
        // Clicks the row view the adapter returns rather than going through the ListView, so the
        // row's own click handler must set the result and finish.
        cities.getAdapter().getView(0, null, cities).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("75", result.getStringExtra("rid"));
        assertEquals("成都市", result.getStringExtra("name"));
        assertEquals("3", result.getStringExtra("PID"));
        // The stored preference is JSON holding the same city id, province id and city name as the
        // rid, PID and name extras.
        assertEquals("{\"cid\":\"75\",\"pid\":\"3\",\"city\":\"成都市\"}", PrefUtils.getString(activity, "SELECT_CITY"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLateCityListOfTheFormerProvinceIsNotShown() throws Exception {
        final CountDownLatch late = new CountDownLatch(1);
        BackendServer slow = new BackendServer(0);
        slow.on("tool", "getarealist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                // Level 1 asks for provinces, which answer at once; any other level blocks on the
                // latch for up to 10 seconds and then answers a single city.
                boolean provinces = "1".equals(call.str("level"));
                try {
                    late.await(provinces ? 0 : 10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return new JsonParser().parse(provinces ? "[{rid:'1',name:'北京'},{rid:'3',name:'四川'}]" : "[{rid:'9',name:'迟到市'}]");
            }
        });
        slow.start();
        // InterfaceUrl.TOOL is a static field shared by every test, so its value is kept here and
        // restored both after setup and in finally.
        String tool = InterfaceUrl.TOOL;
        final List<Object> finished = new ArrayList<Object>();
        RequestQueue.RequestFinishedListener<Object> counter = new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(com.android.volley.Request<Object> request) {
                finished.add(request);
            }
        };
        // Records every request that finishes on the app's shared Volley queue, giving a count the
        // test can wait on.
        HttpRequestManager.getRequestQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(counter);
        try {
            // The provinces and the first one's cities come from the slow server.
            InterfaceUrl.TOOL = slow.baseUrl() + "tool";
            LocationSelectActivity activity = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
            final ListView provinces = (ListView) activity.findViewById(R.id.list_view1);
            final ListView cities = (ListView) activity.findViewById(R.id.list_view2);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return provinces.getAdapter() != null;
                }
            });
            // Restored before the click, so the tapped province's cities come from the normal
            // server while the first province's cities still hang on the slow one.
            InterfaceUrl.TOOL = tool;
            provinces.performItemClick(null, 1, 1);
            // The provinces' and the tapped one's requests finish, then the late one is let go.
            for (final int done : new int[]{2, 3}) {
                await(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return finished.size() == done;
                    }
                });
                late.countDown();
            }
            // Two cities come from the normal server, so if the late single-city answer had
            // replaced them the count would be 1.
            assertEquals(2, cities.getAdapter().getCount());
        } finally {
            InterfaceUrl.TOOL = tool;
            HttpRequestManager.getRequestQueue(RuntimeEnvironment.getApplication()).removeRequestFinishedListener(counter);
            slow.stop();
        }
    }

    @Test
    public void regionListFailureToasts() throws Exception {
        server.on("tool", "getarealist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                // Every area call fails with this code and message, and the screen is expected to
                // show its own generic error toast instead of the server's message.
                throw new BackendServer.Fail("99999", "服务器异常");
            }
        });
        try {
            final LocationSelectActivity activity = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            assertEquals("未知错误！", ShadowToast.getTextOfLatestToast());
            // The failed province load must leave the provinces list without an adapter.
            assertEquals(null, ((ListView) activity.findViewById(R.id.list_view1)).getAdapter());
        } finally {
            // Re-registering SearchActions puts the normal handlers back on the shared server,
            // replacing the failing one.
            new SearchActions().register(server);
        }
    }
}
