/*
 * Keeps a SQLite history of rows keyed by bssid, each holding the gateway, dns1, dns2, hop1 and
 * hop2 values of an ApInfo. An insert first trims the table to a bounded size, and later calls
 * read back or overwrite the stored fields by bssid. Every method opens the helper's database and
 * closes it before returning, so no connection is held between calls; inserts and updates report 0
 * on success and -1 when the statement throws.
 */
package com.talvifen.www.cctv_care.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvifen.www.cctv_care.secureWIFI.data.ApInfo;

public class NormaDB extends SQLiteOpenHelper {
    public NormaDB(Context context) {
        super(context, "norma.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String create = "create table connected_table (no integer primary key autoincrement, bssid varchar(20), gateway varchar(16), dns1 varchar(16), dns2 varchar(16), hop1 varchar(16), hop2 varchar(16));";
        db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String drop = "drop table if exists connected_table";
        db.execSQL(drop);
    }

    public int CONNECTED_TABLE_INSERT(ApInfo info) {
        int result = 0;
        SQLiteDatabase db = getWritableDatabase();
        String insert;
        try {
            // When more than 100 rows exist, the one with the lowest no (the oldest insert) is
            // removed first: with 101 rows it drops to 100 and the insert brings it back to 101,
            // so the table settles at 101 rows. Any error here is ignored and the insert still
            // runs.
            Cursor c = db.rawQuery("select count(*) from connected_table", null);
            int count = 0;
            while (c.moveToNext()) {
               count = c.getInt(0);
            }
            if (count > 100) {
                db.execSQL("delete from connected_table order by no asc limit 1");
            }
            c.close();
        } catch (Exception e) {
        }
        insert = "insert into connected_table(bssid, gateway, dns1, dns2, hop1, hop2) values(?, ?, ?, ?, ?, ?);";
        try {
            // No check for an existing bssid is made, so inserting the same access point again
            // adds a duplicate row.
            db.execSQL(insert, new Object[]{String.valueOf(info.bssid), String.valueOf(info.gateway),
                    String.valueOf(info.dns1), String.valueOf(info.dns2),
                    String.valueOf(info.hop1), String.valueOf(info.hop2)});
        } catch (Exception e) {
            result = -1;
            Log.e("db error insert", String.valueOf(e));
        }
        db.close();
        return result;
    }

    public ApInfo CONNECTED_TABLE_SELECT(String bssid) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "select bssid , gateway , dns1 , dns2 , hop1 , hop2 from connected_table where bssid = ?;";
        ApInfo result = null;
        try {
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(bssid)});
            if (c.getCount() != 0) {
                // If several rows share the bssid, each pass overwrites result, so the last row
                // the cursor yields wins; null means no row or a failed query.
                while (c.moveToNext()) {
                    result = new ApInfo();
                    result.bssid = c.getString(c.getColumnIndex("bssid"));
                    result.gateway = c.getString(c.getColumnIndex("gateway"));
                    result.dns1 = c.getString(c.getColumnIndex("dns1"));
                    result.dns2 = c.getString(c.getColumnIndex("dns2"));
                    result.hop1 = c.getString(c.getColumnIndex("hop1"));
                    result.hop2 = c.getString(c.getColumnIndex("hop2"));
                }
            }
            c.close();
        } catch (Exception e) {
            Log.e("db error select", String.valueOf(e));
        }
        db.close();
        return result;
    }

    public int CONNECTED_TABLE_UPDATE_CONNECTED(ApInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;
        // hop1 and hop2 keep their values; every row with this bssid is changed, and a bssid with
        // no row still returns 0.
        String query = "update connected_table set gateway=? , dns1=?, dns2 = ? where bssid = ?;";
        try {
            db.execSQL(query, new Object[]{String.valueOf(info.gateway), String.valueOf(info.dns1),
                    String.valueOf(info.dns2), String.valueOf(info.bssid)});
        } catch (Exception e) {
            result = -1;
            Log.e("db error update connect", String.valueOf(e));
        }
        db.close();
        return result;
    }

    public int CONNECTED_TABLE_UPDATE_ROUTEING(ApInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;
        // Only hop1 and hop2 change, on every row with this bssid; a return of 0 does not show
        // that any row matched.
        String query = "update connected_table set hop1=? , hop2 = ? where bssid = ?;";
        try {
            db.execSQL(query, new Object[]{String.valueOf(info.hop1), String.valueOf(info.hop2),
                    String.valueOf(info.bssid)});
        } catch (Exception e) {
            result = -1;
            Log.e("db error update route", String.valueOf(e));
        }
        db.close();
        return result;
    }
}
