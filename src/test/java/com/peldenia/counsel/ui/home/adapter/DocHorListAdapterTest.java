/*
 * A Robolectric test that shows one lawyer on the home pager, then a different one, and checks
 * that the shown page ends up carrying the second name. The adapter is given a dynamic-proxy
 * callback whose every method returns the host activity, and the main looper is idled after each
 * update so the posted page work runs before the next step.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.leley.http.Request;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.doctor.DoctorRecommendEntity;
import com.peldenia.counsel.ui.healthy.HealthHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page's pager of recommended lawyers, four a page. */
@RunWith(RobolectricTestRunner.class)
public class DocHorListAdapterTest {

    private static ArrayList<DoctorRecommendEntity> lawyers(String name) {
        ArrayList<DoctorRecommendEntity> list = new ArrayList<>();
        // Both lists hold one entry with rid "1", so the two updates differ only in the name, and
        // the test checks that a refresh with the same id still redraws the page.
        list.add(Request.GSON.fromJson("{\"rid\":\"1\",\"name\":\"" + name + "\"}", DoctorRecommendEntity.class));
        return list;
    }

    @Test
    public void newLawyersReplaceTheShownPage() {
        final HealthHostActivity activity = Robolectric.buildActivity(HealthHostActivity.class).setup().get();
        // Every IHomeCallBack method answers with the activity; a method whose return type the
        // activity doesn't fit would throw ClassCastException.
        IHomeCallBack callBack = (IHomeCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IHomeCallBack.class}, (proxy, method, args) -> activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.viewpager_healthy);
        activity.setContentView(pager);
        DocHorListAdapter adapter = new DocHorListAdapter(activity.getSupportFragmentManager(), callBack);
        pager.setAdapter(adapter);
        adapter.setDataAndNotify(lawyers("王建国"));
        shadowOf(Looper.getMainLooper()).idle();
        adapter.setDataAndNotify(lawyers("李想"));
        shadowOf(Looper.getMainLooper()).idle();
        // With one lawyer there is one page, so if the old page view stayed in place this lookup
        // would still read the first name.
        assertEquals("李想", ((TextView) pager.findViewById(R.id.tv_doctor_name)).getText().toString());
    }
}
