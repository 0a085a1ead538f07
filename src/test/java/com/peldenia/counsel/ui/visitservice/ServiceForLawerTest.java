/*
 * Robolectric tests for VisitServiceActivity and ServiceForLawerActivity, plus direct PhoneDao
 * calls that check how the BackendServer from ClinicTestSupport.start filters, sorts and pages
 * lawyers. The screen tests click views, then read the started intent through shadowOf. They also
 * read list rows from the BaseQuickAdapter held by the RecyclerAndEmptyView. List data, the
 * GoodAtNotify map and PhoneDao results are checked only after awaitRows, get or an inline
 * ClinicTestSupport.await has seen the expected count or value. The GoodAtNotify map belongs to a
 * singleton shared across tests, so the list test clears it and reruns the first test, which
 * ensures the map has been refilled before row labels are checked.
 */
package com.peldenia.counsel.ui.visitservice;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.PhoneDao;
import com.peldenia.counsel.entities.CityPhoneEntity;
import com.peldenia.counsel.entities.CompanyPhoneEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.doctor.ClinicTestSupport;
import com.peldenia.counsel.ui.search.SearchActivity;
import com.peldenia.counsel.ui.visitservice.helper.GoodAtNotify;
import com.peldenia.counsel.widgets.ServiceForLawerListMenu;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import rx.Observable;
import rx.functions.Action1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a visit service, the lawyer list with its filters, and the filters' rules on the server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceForLawerTest {

    /**
     * Set by setUp before each test; responseTimeSortAndPaging edits lawyer records in it directly
     * through find.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = ClinicTestSupport.start();
    }

    @Test
    public void fiveServicesEachOpenTheListOfTheirType() throws Exception {
        // The catalogCode given here must reach every list intent unchanged, whichever row is
        // tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitServiceActivity.class).putExtra("catalogCode", "expert");
        VisitServiceActivity activity = Robolectric.buildActivity(VisitServiceActivity.class, intent).setup().get();
        // The index in this array is the expected "type" extra: the first row id must start type 0
        // and the fifth type 4, so reordering the ids changes the expectations.
        int[] rows = {R.id.ll_swls_root, R.id.rl_swgz_root, R.id.rl_swjd_root, R.id.rl_swzc_root, R.id.rl_swtj_root};
        for (int type = 0; type < rows.length; type++) {
            activity.findViewById(rows[type]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass of the
            // loop reads the intent started by its own click.
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(ServiceForLawerActivity.class.getName(), list.getComponent().getClassName());
            // The default of -1 makes a missing extra fail instead of passing as type 0.
            assertEquals(type, list.getIntExtra("type", -1));
            assertEquals("expert", list.getStringExtra("catalogCode"));
        }
        // The map is read only once it holds exactly 10 entries; a count that settles above or
        // below 10 never satisfies this condition.
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GoodAtNotify.getInstance().getGoodAtHashMap().size() == 10;
            }
        });
        // Key "1" must name the same specialty that appears first among the row labels in the list
        // test.
        assertEquals("婚姻家庭", GoodAtNotify.getInstance().getGoodAtHashMap().get("1").getType());
    }

    /**
     * Returns only after the adapter holds exactly `rows` items, so callers can index the data at
     * once.
     */
    private static ServiceForLawerActivity open(Intent intent, final int rows) throws Exception {
        final ServiceForLawerActivity activity = Robolectric.buildActivity(ServiceForLawerActivity.class, intent).setup().get();
        awaitRows(activity, rows);
        return activity;
    }

    private static BaseQuickAdapter adapter(ServiceForLawerActivity activity) {
        // The cast assumes the RecyclerView inside list_view has a BaseQuickAdapter; another
        // adapter type fails here with ClassCastException.
        return (BaseQuickAdapter) ((RecyclerAndEmptyView) activity.findViewById(R.id.list_view)).getRecyclerView().getAdapter();
    }

    private static void awaitRows(final ServiceForLawerActivity activity, final int rows) throws Exception {
        // The assert after the wait repeats the check, so a count that never settles is reported
        // with the actual size if await returns with the condition still false.
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(activity).getData().size() == rows;
            }
        });
        assertEquals(rows, adapter(activity).getData().size());
    }

    private static String firstName(ServiceForLawerActivity activity) {
        // Throws IndexOutOfBoundsException on an empty list, so it is only called after a non-zero
        // awaitRows.
        return ((DoctorPhoneItemEntity) adapter(activity).getData().get(0)).getDoctorName();
    }

    /** Taps the row of the open list menu (or the city popup's right list) whose text is `text`. */
    private static void pick(int listId, String text) {
        // Reads the popup most recently shown by the application, so the click that opens the menu
        // must come just before this call.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows of the lv_list menu keep their text in action_select_no; rows of any other list
            // id, such as the city popup's list_view2, keep it in text_name.
            if (text.equals(((TextView) row.findViewById(listId == R.id.lv_list ? R.id.action_select_no : R.id.text_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Failing here stops a missing option from leaving the filter unchanged and making a later
        // row count pass for the wrong reason.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void lawyerListShowsRowsAndReloadsOnEachFilter() throws Exception {
        // Clearing first means the first test, run on the next line, can pass its await only after
        // the map has been filled again to 10 entries.
        GoodAtNotify.getInstance().getGoodAtHashMap().clear();
        fiveServicesEachOpenTheListOfTheirType();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceForLawerActivity.class)
                .putExtra("type", 0).putExtra("catalogCode", "specialty");
        // Type 0 in the specialty catalog is the same filter as ids("specialty", "0", ...) in
        // eachFilterNarrowsTheList, which gives lawyers 1 and 6; hence 2 rows, with lawyer 1
        // first.
        ServiceForLawerActivity activity = open(intent, 2);
        assertEquals("王建国", firstName(activity));

        BaseQuickAdapter adapter = adapter(activity);
        // The holder is created and bound by hand for item 0 with view type 0, so the row's text
        // and labels can be read straight from its itemView.
        BaseViewHolder holder = (BaseViewHolder) adapter.onCreateViewHolder((android.view.ViewGroup) activity.findViewById(R.id.list_view), 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("在线", ((TextView) row.findViewById(R.id.text_state)).getText().toString());
        // The place and the company are joined with "|" in a single text view.
        assertEquals("北京市 北京市|北京明正律师事务所", ((TextView) row.findViewById(R.id.tv_law_company)).getText().toString());
        LinearLayout labels = (LinearLayout) row.findViewById(R.id.ll_laybel_root);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            texts.add(((TextView) labels.getChildAt(i)).getText().toString());
        }
        // Labels come in this order: the lawyer's two specialties, then two languages.
        assertEquals(Arrays.asList("婚姻家庭", "合同纠纷", "中文", "英语"), texts);
        // Only the two language labels are compared, so this checks that they differ in text
        // colour and nothing about the specialty labels.
        assertNotEquals(((TextView) labels.getChildAt(2)).getCurrentTextColor(), ((TextView) labels.getChildAt(3)).getCurrentTextColor());

        row.findViewById(R.id.item_root).performClick();
        Intent clinic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClinicActivity.class.getName(), clinic.getComponent().getClassName());
        // The clinic intent carries the tapped lawyer's id, here "1", as doctorId.
        assertEquals("1", clinic.getStringExtra("doctorId"));

        activity.findViewById(R.id.lay_departments).performClick();
        // Choosing one company narrows the list to that company's single lawyer.
        pick(R.id.lv_list, "成都天府律师事务所");
        awaitRows(activity, 1);
        assertEquals("赵丽", firstName(activity));

        activity.findViewById(R.id.lay_region).performClick();
        pick(R.id.list_view2, "北京市");
        // The company chosen above is still applied: with the region filter alone, lawyer 1, shown
        // above with a place in that province, would match, so 0 rows shows that the two filters
        // combine rather than replace each other.
        awaitRows(activity, 0);

        activity.findViewById(R.id.search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyStarterListsTheCompanysLawyers() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // As an institution's page opens it: no type, so each lawyer of company 2.
        ServiceForLawerActivity.startAServiceLawActivity(from, "specialty", "", "2");
        // With no type, all lawyers of company 2 are listed, which is 2 rows.
        assertEquals("刘芳", firstName(open(shadowOf(from).getNextStartedActivity(), 2)));
    }

    @Test
    public void companyStarterWithATypeListsThatTypeOnly() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ServiceForLawerActivity.startAServiceLawActivity(from, "specialty", "0", "1");
        // Type "0" gives lawyers 1 and 6 and company "1" gives lawyers 1 and 2, so their
        // intersection leaves lawyer 1 alone, hence 1 row.
        assertEquals("王建国", firstName(open(shadowOf(from).getNextStartedActivity(), 1)));
    }

    @Test
    public void menuGivenItsOwnListKeepsTheItems() throws Exception {
        ArrayList<String> items = new ArrayList<String>(Arrays.asList("甲"));
        // The same ArrayList goes to the constructor and, after growing to two items, to setData;
        // the count must be exactly 2, so setData must neither drop the items nor add them twice
        // when handed that list.
        ServiceForLawerListMenu menu = new ServiceForLawerListMenu(Robolectric.buildActivity(android.app.Activity.class).setup().get(), items);
        items.add("乙");
        menu.setData(items);
        assertEquals(2, ((ListView) menu.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    private static <T> T get(Observable<T> observable) throws Exception {
        final List<T> got = new ArrayList<T>();
        // Only the first emitted value is returned; later emissions are collected but never read.
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                got.add(t);
            }
        });
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        });
        return got.get(0);
    }

    private static List<String> ids(String catalog, String type, String company, String goodAt, String city,
                                    String order, String keyword) throws Exception {
        List<String> ids = new ArrayList<String>();
        // Always asks for page 1 with 10 per page; the tests pass null for each filter they leave
        // unset.
        for (DoctorPhoneItemEntity item : get(PhoneDao.queryMobileDoctorList(1, 10, catalog, type, company, goodAt, city, order, keyword))) {
            ids.add(item.getDoctorId());
        }
        return ids;
    }

    @Test
    public void eachFilterNarrowsTheList() throws Exception {
        // Intelligence: online first, then by score.
        assertEquals(Arrays.asList("1", "4", "6", "3", "2", "5"), ids("oncall", "", null, null, null, null, null));
        // Each query below sets one filter, and its ids keep the relative order of the unfiltered
        // list above; for example, the city filter gives 6 before 5, as in 1, 4, 6, 3, 2, 5.
        assertEquals(Arrays.asList("1", "2"), ids("specialty", "", "1", null, null, null, null));
        assertEquals(Arrays.asList("1", "4"), ids("specialty", "", null, "1", null, null, null));
        assertEquals(Arrays.asList("6", "5"), ids("specialty", "", null, null, "75", null, null));
        assertEquals(Arrays.asList("3"), ids("specialty", "", null, null, null, null, "交通"));
        assertEquals(Arrays.asList("1", "6"), ids("specialty", "0", null, null, null, null, null));
        // Experts are the members of a team, and carry the team's id.
        List<DoctorPhoneItemEntity> experts = get(PhoneDao.queryMobileDoctorList(1, 10, "expert", "", null, null, null, null, null));
        assertEquals(4, experts.size());
        assertEquals("1", experts.get(0).getTeamid());
    }

    @Test
    public void responseTimeSortAndPaging() throws Exception {
        // Lawyer 5 is given the shortest reply time, and lawyer 1 is given none.
        server.find("lawyers", "doctorId", "5").addProperty("drespond", "1");
        server.find("lawyers", "doctorId", "1").addProperty("drespond", "");
        // The finally block restores both values to "2" even if an assertion fails, so the paging
        // query below sees the original records.
        try {
            // A lawyer without a reply time comes last, with no reply tag.
            List<DoctorPhoneItemEntity> sorted = get(PhoneDao.queryMobileDoctorList(1, 10, "specialty", "", null, null, null, "1", null));
            assertEquals("5 平均1小时回复", sorted.get(0).getDoctorId() + " " + sorted.get(0).getAveragetag());
            assertEquals("1 ", sorted.get(5).getDoctorId() + " " + sorted.get(5).getAveragetag());
        } finally {
            server.find("lawyers", "doctorId", "5").addProperty("drespond", "2");
            server.find("lawyers", "doctorId", "1").addProperty("drespond", "2");
        }
        // Six specialty lawyers at 4 per page leave 6 − 4 = 2 rows for page 2.
        List<DoctorPhoneItemEntity> page2 = get(PhoneDao.queryMobileDoctorList(2, 4, "specialty", "", null, null, null, null, null));
        assertEquals(2, page2.size());
    }

    @Test
    public void cityAndCompanyMenusOnlyOfferPlacesWithMatchingLawyers() throws Exception {
        // Type 0 matches lawyers 1 and 6, who are in two different provinces, so the menu offers
        // exactly those 2 provinces and no others.
        List<CityPhoneEntity> provinces = get(PhoneDao.cityList("specialty", "0"));
        assertEquals(2, provinces.size());
        assertEquals("北京市", provinces.get(0).getProvinceName());
        assertEquals("131", provinces.get(0).getCity().get(0).getCityId());
        assertEquals("成都市", provinces.get(1).getCity().get(0).getCityName());
        // Only companies with a lawyer of type "2" are offered, which here is the single company
        // with row id "2".
        List<CompanyPhoneEntity> companies = get(PhoneDao.companyList("specialty", "2"));
        assertEquals(1, companies.size());
        assertEquals("重庆山城律师事务所", companies.get(0).getCompanyName());
        assertEquals("2", companies.get(0).getRowId());
    }
}
