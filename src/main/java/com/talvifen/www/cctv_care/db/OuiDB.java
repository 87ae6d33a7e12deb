/*
 * Installs a bundled SQLite file of address prefixes into the app's database directory and answers
 * lookups against it. init copies the asset when isCheckDB finds no non-empty file, and get and
 * getVendor cut a MAC address to its first eight characters to test whether that prefix is listed
 * or to fetch its vendor text. The methods are static and share only the file name, so lookups
 * give false or "Unknown" until init has run.
 */
package com.talvifen.www.cctv_care.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// MAC 주소 앞자리(OUI)로 제조사를 조회하는 데이터베이스
public class OuiDB {
    private static final String OUI_DB_NAME = "app_oui_v1_2.db";

    /**
     * An existing zero-length file is reported as absent, so init still copies over it; any
     * non-empty file is taken as installed without checking its contents.
     */
    public static boolean isCheckDB(Context context) {
        String filePath = context.getDatabasePath(OUI_DB_NAME).getPath();
        File file = new File(filePath);
        if (file.exists() && file.length() == 0L) {
            return false;
        }
        return file.exists();
    }

    /**
     * Returns 1 after attempting a copy whether or not it succeeded, and 0 when the file was
     * already present.
     */
    public static int init(Context context) {
        if (!isCheckDB(context)) {
            copyDB(context);
            return 1;
        } else {
            return 0;
        }
    }

    public static void copyDB(Context context) {
        AssetManager manager = context.getAssets();
        String folderPath = context.getDatabasePath(OUI_DB_NAME).getParent();
        String filePath = context.getDatabasePath(OUI_DB_NAME).getPath();
        File folder = new File(folderPath);
        File file = new File(filePath);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            is = manager.open("db/" + OUI_DB_NAME);
            bis = new BufferedInputStream(is);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The asset stream is already open here, so a missing asset throws before any old file
            // is deleted.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            byte[] buf = new byte[1024];
            for (int len = -1; (len = bis.read(buf, 0, buf.length)) != -1; ) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            bos.close();
            fos.close();
            bis.close();
            is.close();
        } catch (IOException e) {
            Log.e("ErrorMessage : ", e.getMessage());
            // A failed copy closes its streams and removes its partial file, so init copies again.
            try { if (bis != null) bis.close(); if (bos != null) bos.close(); } catch (IOException ignored) { }
            if (fos != null) file.delete();
        }
    }

    public static boolean get(Context context, String mac) {
        // The prefix is the first eight characters after upper-casing, e.g. "ab:cd:ef:12:34:56"
        // gives "AB:CD:EF"; input shorter than eight characters throws before the database is
        // checked.
        String newMac = mac.toUpperCase().substring(0, 8);
        // Until init has copied the asset, false is returned without opening (and so creating) the
        // database, which would make isCheckDB take it for the copy.
        if (!isCheckDB(context)) return false;
        SQLiteDatabase db = context.openOrCreateDatabase(OUI_DB_NAME, Context.MODE_PRIVATE, null);
        boolean result = false;
        try {
            Cursor cursor = db.rawQuery("SELECT submac FROM app_oui where submac =?", new String[]{newMac});
            if (cursor.getCount() != 0) {
                result = true;
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error", String.valueOf(e));
        }
        db.close();
        return result;
    }

    public static String getVendor(Context context, String mac) {
        // Uses the same eight-character prefix as get; only the first matching row's vendor is
        // returned, and a missing database, no match or a failed query all give "Unknown".
        String newMac = mac.toUpperCase().substring(0, 8);
        if (!isCheckDB(context)) return "Unknown";
        SQLiteDatabase db = context.openOrCreateDatabase(OUI_DB_NAME, Context.MODE_PRIVATE, null);
        String result = "Unknown";
        try {
            Cursor cursor = db.rawQuery("SELECT vendor FROM app_oui where submac =?", new String[]{newMac});
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("vendor"));
            } else {
                result = "Unknown";
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error", String.valueOf(e));
        }
        db.close();
        return result;
    }
}
