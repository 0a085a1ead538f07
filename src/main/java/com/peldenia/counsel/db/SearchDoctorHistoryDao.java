/*
 * Keeps search keywords in a SQLite table whose AUTOINCREMENT _id records insertion order, so
 * reading by _id in descending order lists the newest first. Call openDatabase before queryAll,
 * deleteAll or insert, since all three work on the cached database field. closeDatabase closes the
 * helper and clears that field. Every method is synchronized on the instance, so opening, closing
 * and writes do not interleave.
 */
package com.peldenia.counsel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldenia.counsel.entities.doctor.DoctorSearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史（本地 SQLite）：最新的在前，同一关键字只保留最近一次。
 * 插入在子线程进行，所以各方法同步。
 */
public class SearchDoctorHistoryDao {
    private static final String DB_NAME = "search_history.db";
    private static final String TABLE = "doctor_search_history";
    private static final String COLUMN_HISTORY = "history";

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SearchDoctorHistoryDao(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_HISTORY + " TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void openDatabase() {
        // Reopens only when there is no handle or the handle was closed, so repeated calls are
        // cheap.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        helper.close();
        // After this, the other methods need openDatabase again, since database is null.
        database = null;
    }

    public synchronized List<DoctorSearchHistoryEntity> queryAll() {
        List<DoctorSearchHistoryEntity> histories = new ArrayList<DoctorSearchHistoryEntity>();
        Cursor cursor = database.query(TABLE, new String[]{COLUMN_HISTORY}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            DoctorSearchHistoryEntity entity = new DoctorSearchHistoryEntity();
            entity.setHistory(cursor.getString(0));
            histories.add(entity);
        }
        cursor.close();
        return histories;
    }

    public synchronized void deleteAll() {
        database.delete(TABLE, null, null);
    }

    /** 已有的同一关键字先删掉，再作为最新一条插入。 */
    public synchronized void insert(DoctorSearchHistoryEntity entity) {
        // Example: with rows a(1) and b(2), inserting a deletes row 1 and adds a(3), so the list
        // reads a, b.
        database.delete(TABLE, COLUMN_HISTORY + " = ?", new String[]{entity.getHistory()});
        ContentValues values = new ContentValues();
        values.put(COLUMN_HISTORY, entity.getHistory());
        database.insert(TABLE, null, values);
    }
}
