/*
 * Keeps consultation sessions in one SQLite table keyed by sessionid, with every column stored as
 * text. saveAll writes a batch in a single transaction and replaces rows whose sessionid already
 * exists. queryAllById reads every row with a given servicedetailid back into ConsultEntity
 * objects. Both rely on COLUMNS listing the columns in the same order as saveAll's values array
 * and queryAllById's cursor indexes.
 */
package com.peldenia.counsel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldenia.counsel.entities.home.ConsultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地会话库：消息页每次取到会话后保存，按服务单号查询（支付结果页、消息列表进入聊天）。
 */
public class ConsultDao extends SQLiteOpenHelper {
    private static final String TABLE = "consult";
    /**
     * Order matters: saveAll pairs these by index with its values array, and queryAllById reads
     * them by index. A column added here must be added at the same position in both.
     */
    private static final String[] COLUMNS = {"sessionid", "rid", "userid", "doctoruserid", "servicedetailid",
            "doctorphoto", "catalogcode", "doctorname", "servicestatus", "starttime", "endtime", "patientname"};

    public ConsultDao(Context context) {
        // The application context is used, so the helper keeps no reference to a calling activity.
        super(context.getApplicationContext(), "consult.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE consult (sessionid TEXT PRIMARY KEY, rid TEXT, userid TEXT, doctoruserid TEXT,"
                + " servicedetailid TEXT, doctorphoto TEXT, catalogcode TEXT, doctorname TEXT, servicestatus TEXT,"
                + " starttime TEXT, endtime TEXT, patientname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存会话，同一 sessionid 的旧记录被替换。 */
    public void saveAll(List<ConsultEntity> list) {
        SQLiteDatabase db = getWritableDatabase();
        // The batch runs in one transaction. If anything in the loop throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back all rows written
        // so far.
        db.beginTransaction();
        try {
            for (ConsultEntity e : list) {
                String[] values = {e.getSessionid(), e.getRid(), e.getUserid(), e.getDoctoruserid(),
                        e.getServicedetailid(), e.getDoctorphoto(), e.getCatalogcode(), e.getDoctorname(),
                        e.getServicestatus(), e.getStarttime(), e.getEndtime(), e.getPatientname()};
                ContentValues cv = new ContentValues();
                for (int i = 0; i < COLUMNS.length; i++) {
                    cv.put(COLUMNS[i], values[i]);
                }
                // Replace deletes any row with the same sessionid before inserting, so saving a
                // session twice leaves one row; null getter values become NULL columns.
                db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 该服务单号的全部会话。 */
    public List<ConsultEntity> queryAllById(String servicedetailid) {
        List<ConsultEntity> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "servicedetailid = ?", new String[]{servicedetailid},
                null, null, null);
        try {
            while (c.moveToNext()) {
                ConsultEntity e = new ConsultEntity();
                e.setSessionid(c.getString(0));
                e.setRid(c.getString(1));
                e.setUserid(c.getString(2));
                e.setDoctoruserid(c.getString(3));
                e.setServicedetailid(c.getString(4));
                e.setDoctorphoto(c.getString(5));
                e.setCatalogcode(c.getString(6));
                e.setDoctorname(c.getString(7));
                e.setServicestatus(c.getString(8));
                e.setStarttime(c.getString(9));
                e.setEndtime(c.getString(10));
                e.setPatientname(c.getString(11));
                list.add(e);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
