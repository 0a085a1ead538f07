/*
 * Stores the persons a user has consulted for in one SQLite table, one row per user and rid pair.
 * save stamps each row with the current time in the used column and replaces any earlier row for
 * the same pair. queryAll sorts by used in descending order, so the most recently saved person
 * comes first.
 */
package com.peldenia.counsel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.leley.consulation.entities.Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地咨询人库：提交咨询时保存所用的咨询人，按用户查询，最近使用的在前。
 */
public class PatientDao extends SQLiteOpenHelper {

    public PatientDao(Context context) {
        super(context.getApplicationContext(), "patient.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets the same rid exist for different users.
        db.execSQL("CREATE TABLE patient (userid TEXT, rid TEXT, name TEXT, sex TEXT, age TEXT, birthday TEXT,"
                + " used INTEGER, PRIMARY KEY (userid, rid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存咨询人，同一用户同一 rid 的旧记录被替换。 */
    public void save(String userId, Patient patient) {
        ContentValues cv = new ContentValues();
        cv.put("userid", userId);
        cv.put("rid", patient.getRid());
        cv.put("name", patient.getName());
        cv.put("sex", patient.getSex());
        cv.put("age", patient.getAge());
        cv.put("birthday", patient.getBirthday());
        // Millisecond stamp: a patient saved at 2000 sorts before one saved at 1000, and re-saving
        // an older patient moves it to the front.
        cv.put("used", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("patient", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Patient> queryAll(String userId) {
        List<Patient> list = new ArrayList<>();
        // Only this user's rows are read; an unknown user gives an empty list.
        Cursor c = getReadableDatabase().query("patient", new String[]{"rid", "name", "sex", "age", "birthday"},
                "userid = ?", new String[]{userId}, null, null, "used DESC");
        try {
            while (c.moveToNext()) {
                Patient p = new Patient();
                p.setRid(c.getString(0));
                p.setName(c.getString(1));
                p.setSex(c.getString(2));
                p.setAge(c.getString(3));
                p.setBirthday(c.getString(4));
                list.add(p);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
