/*
 * Installs a bundled SQLite file of MAC addresses into the app's database directory and checks
 * addresses against it. init uses isCheckDB to decide whether copyDB must run, and get then opens
 * the installed copy by name and looks for an exact match. All methods are static and share only
 * the file name, so get can return true only after init has installed the file.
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

// 에셋의 로그 MAC 데이터베이스를 복사하고 조회함.
public class LogDB {
    private static final String LOG_DB_NAME = "log_mac_v1_0.db";

    /**
     * A zero-length file is reported as absent, so init still copies over it; any other existing
     * file counts as installed, without its contents being checked.
     */
    public static boolean isCheckDB(Context context) {
        String filePath = context.getDatabasePath(LOG_DB_NAME).getPath();
        File file = new File(filePath);
        if (file.exists() && file.length() == 0L) {
            return false;
        }
        return file.exists();
    }

    /**
     * Returns 1 whenever a copy was attempted, even if copyDB failed, and 0 when a non-empty file
     * already existed.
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
        String folderPath = context.getDatabasePath(LOG_DB_NAME).getParent();
        String filePath = context.getDatabasePath(LOG_DB_NAME).getPath();
        File folder = new File(folderPath);
        File file = new File(filePath);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            is = manager.open("db/" + LOG_DB_NAME);
            bis = new BufferedInputStream(is);
            if (!folder.exists()) {
                folder.mkdirs();
            }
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
        // The query compares with =, so after upper-casing the address must match a stored value
        // character for character, separators included.
        String newMac = mac.toUpperCase();
        // Until init has copied the asset, false is returned without opening (and so creating) the
        // database, which would make isCheckDB take it for the copy.
        if (!isCheckDB(context)) return false;
        SQLiteDatabase db = context.openOrCreateDatabase(LOG_DB_NAME, Context.MODE_PRIVATE, null);
        boolean result = false;
        try {
            Cursor cursor = db.rawQuery("SELECT mac FROM log_table Where mac=?", new String[]{newMac});
            // Any returned row means the address is listed; a failed query leaves the result
            // false.
            if (cursor.getCount() != 0) {
                result = true;
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("erorr", String.valueOf(e));
        }
        db.close();
        return result;
    }
}
