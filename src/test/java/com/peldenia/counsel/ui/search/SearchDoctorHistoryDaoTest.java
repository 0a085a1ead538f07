/*
 * Checks the recent-search store through its public calls alone. Four texts, one of them repeated,
 * go in and are read back through queryAll. A second DAO on the same application context then
 * reopens the store and reads the same list, and finally clears it. The two helpers let whole
 * lists of plain strings be compared in order.
 */
package com.peldenia.counsel.ui.search;

import com.peldenia.counsel.db.SearchDoctorHistoryDao;
import com.peldenia.counsel.entities.doctor.DoctorSearchHistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules of the recent-search store. */
@RunWith(RobolectricTestRunner.class)
public class SearchDoctorHistoryDaoTest {

    /**
     * Builds a fresh entity carrying only the history text and inserts it, so each insert in the
     * test is a single plain string.
     */
    private static void insert(SearchDoctorHistoryDao dao, String text) {
        DoctorSearchHistoryEntity entity = new DoctorSearchHistoryEntity();
        entity.setHistory(text);
        dao.insert(entity);
    }

    /**
     * Keeps the order queryAll returns, which is exactly what the assertions compare.
     */
    private static List<String> texts(SearchDoctorHistoryDao dao) {
        List<String> texts = new ArrayList<String>();
        for (DoctorSearchHistoryEntity entity : dao.queryAll()) {
            texts.add(entity.getHistory());
        }
        return texts;
    }

    @Test
    public void newestFirstRepeatsMovedToTheTopQuotesKeptAndClearEmptiesIt() {
        // openDatabase must come before any insert or query; the second DAO below repeats the call
        // after this one is closed.
        SearchDoctorHistoryDao dao = new SearchDoctorHistoryDao(RuntimeEnvironment.getApplication());
        dao.openDatabase();
        insert(dao, "王建国");
        insert(dao, "it's 合同");
        insert(dao, "劳动");
        // Re-inserting the first text leaves three rows with it on top: the repeat takes the place
        // of its older row instead of adding a fourth, and the rest keep newest-first order.
        insert(dao, "王建国");
        assertEquals(Arrays.asList("王建国", "劳动", "it's 合同"), texts(dao));

        // kept across closing and opening again, as another screen's store sees it
        dao.closeDatabase();
        SearchDoctorHistoryDao other = new SearchDoctorHistoryDao(RuntimeEnvironment.getApplication());
        other.openDatabase();
        assertEquals(Arrays.asList("王建国", "劳动", "it's 合同"), texts(other));

        other.deleteAll();
        assertEquals(0, other.queryAll().size());
    }
}
