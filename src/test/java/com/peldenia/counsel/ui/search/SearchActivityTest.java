/*
 * Exercises SearchActivity against the backend started by TestBackend. Typing into the
 * SearchView's text field brings up hints, and the IME search key brings up sectioned results
 * whose rows and more links are then tapped. Recent-search chips are stored through
 * SearchDoctorHistoryDao. open builds the activity and caches the input and result views, so it
 * must run before search, resultData or section. search waits until the first result row carries
 * the new keyword, so a stale list from the previous search cannot satisfy it, and then lays out
 * the list so its rows exist. Private fields of the activity and its presenter are read by
 * reflection to wait on the RxJava subscriptions and to reach the error view.
 */
package com.peldenia.counsel.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.db.SearchDoctorHistoryDao;
import com.peldenia.counsel.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.counsel.entities.search.BaseSearchResultEntity;
import com.peldenia.counsel.entities.search.LawyerSearchResultItemEntity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.moreinfo.MoreInfoActivity;
import com.peldenia.counsel.ui.search.adapter.SearchResultAdapter;
import com.peldenia.counsel.ui.visitservice.ServiceForLawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

import static com.peldenia.counsel.ui.search.SearchTestSupport.await;
import static com.peldenia.counsel.ui.search.SearchTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen with the backend stand-in: hints, results and their taps, the checks, recent searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;
    private SearchView.SearchAutoComplete input;
    private RecyclerView results;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        input = (SearchView.SearchAutoComplete) activity.findViewById(R.id.search_src_text);
        results = (RecyclerView) activity.findViewById(R.id.search_result_list_view);
    }

    /** Types the word and presses the keyboard's search key; waits until the results are for it. */
    private void search(final String word) throws Exception {
        input.setText(word);
        // Sends the search key directly to the text field, which is the path a keyboard press
        // takes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<BaseSearchResultEntity> data = resultData();
                // The first row is cast to LawyerSearchResultItemEntity, so this wait expects the
                // lawyer section first; its keyword shows which search the data belongs to.
                return !data.isEmpty() && word.equals(((LawyerSearchResultItemEntity) data.get(0)).getKeyWord());
            }
        });
        // Laid out so that section can reach the row views by child index.
        layout(results);
    }

    private List<BaseSearchResultEntity> resultData() {
        return ((SearchResultAdapter) results.getAdapter()).getData();
    }

    private View section(int position) {
        // The child index matches the section position only while every section is on screen and
        // none has scrolled off.
        return results.getChildAt(position);
    }

    @Test
    public void keywordSearchShowsHintsAndSectionsThatOpenTheirPages() throws Exception {
        open();
        final RecyclerView hints = (RecyclerView) activity.findViewById(R.id.search_hint_list_view);
        // Only the text is set, with no search key, so this brings up hints and not results.
        input.setText("婚姻");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hints.getVisibility() == View.VISIBLE;
            }
        });
        layout(hints);
        // Hint rows are plain TextViews: index 0 is a lawyer's name and index 2 the category term
        // that is tapped next.
        assertEquals("王建国", ((TextView) hints.getChildAt(0)).getText().toString());
        assertEquals("婚姻家庭", ((TextView) hints.getChildAt(2)).getText().toString());

        // Tapping a hint searches for its text, and the test expects three sections, in order
        // lawyers, teams and news.
        hints.getChildAt(2).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return resultData().size() == 3;
            }
        });
        layout(results);
        assertEquals(View.GONE, hints.getVisibility());
        // lawyers and teams: two each, no "more"; news: three found, so two shown and "more"
        assertEquals(View.GONE, section(0).findViewById(R.id.search_doctor_more).getVisibility());
        assertEquals("刘芳", ((TextView) section(0).findViewById(R.id.search_doctor_02).findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, section(2).findViewById(R.id.search_doctor_more).getVisibility());

        section(0).findViewById(R.id.search_doctor_01).performClick();
        Intent clinic = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClinicActivity.class.getName(), clinic.getComponent().getClassName());
        assertEquals("1", clinic.getStringExtra("doctorId"));
        // Sections 0 and 1 both open ClinicActivity; catalogCode tells them apart, specialty from
        // the lawyer section and expert from the team section.
        assertEquals("specialty", clinic.getStringExtra("catalogCode"));
        section(1).findViewById(R.id.search_doctor_02).performClick();
        clinic = shadowOf(activity).getNextStartedActivity();
        assertEquals("4", clinic.getStringExtra("doctorId"));
        assertEquals("expert", clinic.getStringExtra("catalogCode"));
        section(2).findViewById(R.id.search_doctor_01).performClick();
        // A news row opens a web page, while the news more link opens MoreInfoActivity with the
        // category passed as code.
        assertEquals(ShareWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        section(2).findViewById(R.id.search_doctor_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreInfoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("婚姻家庭", more.getStringExtra("code"));

        // every firm's name holds this word: more lawyers than two, and "more" opens the lawyer list
        search("律师事务所");
        section(0).findViewById(R.id.search_doctor_more).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceForLawerActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("律师事务所", list.getStringExtra("keyword"));
        // Opening the lawyer list through more also finishes the search screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextToastsNoResultShowsEmptyStateAndFailureShowsErrorView() throws Exception {
        open();
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Checked with no wait, so the empty-text toast must appear during the key press itself.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        final View empty = activity.findViewById(R.id.empty_layout);
        input.setText("没有这个词");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both the hint and the result answer show the cover: wait for both, so neither comes late.
        final Object presenter = ReflectionHelpers.getField(activity, "searchPresenter");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Subscription) ReflectionHelpers.getField(presenter, "searchHintSubscription")).isUnsubscribed()
                        && ((Subscription) ReflectionHelpers.getField(presenter, "searchResultSubscription")).isUnsubscribed();
            }
        });
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        // The next search clears that cover, and so does emptying the box, which shows the recent searches.
        search("婚姻");
        assertEquals(View.GONE, empty.getVisibility());
        // Typing alone, with no search key, must bring the empty cover back through the hint
        // answer.
        input.setText("没有这个词");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        input.setText("");
        // Emptying the box must hide the cover and show the recent searches in its place.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history_module).getVisibility());

        // Points the backend at port 1 on localhost, an address expected to refuse connections, so
        // the next search fails and the error view should appear.
        System.setProperty("counsel.backend.url", "http://127.0.0.1:1/");
        final View error = ReflectionHelpers.getField(activity, "errorView");
        input.setText("王");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void recentSearchesShowTheTenNewestAndCanBeReusedOrCleared() throws Exception {
        final SearchDoctorHistoryDao dao = new SearchDoctorHistoryDao(RuntimeEnvironment.getApplication());
        dao.openDatabase();
        // Inserts 11 words, one more than the chip list holds, so the oldest is expected to drop
        // out.
        for (int i = 1; i <= 11; i++) {
            DoctorSearchHistoryEntity entity = new DoctorSearchHistoryEntity();
            entity.setHistory("词" + i);
            dao.insert(entity);
        }
        open();
        ViewGroup chips = (ViewGroup) activity.findViewById(R.id.search_history);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history_module).getVisibility());
        assertEquals(10, chips.getChildCount());
        // Newest first: 词11 at index 0 down to 词2 at index 9, with 词1 left out.
        assertEquals("词11", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("词2", ((TextView) chips.getChildAt(9)).getText().toString());

        // a chip searches again and the word becomes the newest; clearing the box shows the list again
        chips.getChildAt(9).performClick();
        assertEquals("词2", input.getText().toString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Index 0 of queryAll is expected to be the last word searched.
                return "词2".equals(dao.queryAll().get(0).getHistory());
            }
        });
        search("合同");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "合同".equals(dao.queryAll().get(0).getHistory());
            }
        });
        // The chips are checked right after the box is cleared, so they must be rebuilt from the
        // store synchronously, with the new order.
        input.setText("");
        assertEquals("合同", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("词2", ((TextView) chips.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history_module).getVisibility());

        activity.findViewById(R.id.tv_clear_search_history).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history_module).getVisibility());
        // Clearing must delete the stored rows as well as hide the chips.
        assertTrue(dao.queryAll().isEmpty());
    }
}
