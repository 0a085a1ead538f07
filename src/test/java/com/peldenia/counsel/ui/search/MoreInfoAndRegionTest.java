package com.peldenia.counsel.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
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

import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.SearchActions;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity.class).putExtra("code", "劳动");
        MoreInfoActivity activity = Robolectric.buildActivity(MoreInfoActivity.class, intent).setup().get();
        RecyclerView list = ((RecyclerAndEmptyView) activity.findViewById(R.id.healthy_pull_refresh_recyclerview)).getRecyclerView();
        final BaseQuickAdapter<HealthyEntity, ?> adapter = (BaseQuickAdapter<HealthyEntity, ?>) list.getAdapter();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() > 0;
            }
        });
        List<HealthyEntity> items = adapter.getData();
        assertEquals(2, items.size());
        for (HealthyEntity item : items) {
            assertTrue(item.getDescribe() + "/" + item.getCategoryname(), item.getCategoryname().contains("劳动"));
        }
    }

    @Test
    public void regionPickedFromProvinceThenCityIsReturnedAndStored() throws Exception {
        final LocationSelectActivity activity = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
        final ListView provinces = (ListView) activity.findViewById(R.id.list_view1);
        final ListView cities = (ListView) activity.findViewById(R.id.list_view2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getAdapter() != null;
            }
        });
        assertEquals(3, provinces.getAdapter().getCount());
        assertEquals(1, cities.getAdapter().getCount());

        final ListAdapter beijing = cities.getAdapter();
        provinces.performItemClick(null, 2, 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getAdapter() != beijing;
            }
        });
        assertEquals(2, cities.getAdapter().getCount());
        cities.getAdapter().getView(0, null, cities).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("75", result.getStringExtra("rid"));
        assertEquals("成都市", result.getStringExtra("name"));
        assertEquals("3", result.getStringExtra("PID"));
        assertEquals("{\"cid\":\"75\",\"pid\":\"3\",\"city\":\"成都市\"}", PrefUtils.getString(activity, "SELECT_CITY"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void regionListFailureToasts() throws Exception {
        server.on("tool", "getarealist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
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
            assertEquals(null, ((ListView) activity.findViewById(R.id.list_view1)).getAdapter());
        } finally {
            new SearchActions().register(server);
        }
    }
}
