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

/**
 * Ships a prebuilt word database in assets under db/ and copies it into the app's databases
 * folder.
 */
public class Basic_wordDB {
    public static final String dbname = "Basic_word.db";

    /**
     * 데이터베이스 생성 체크
     *
     * @param context , context
     * @return true , false
     */
    public static boolean isCheckDB(Context context) {
        // The same file that get() opens through getDatabasePath(dbname).
        String filePath = context.getDatabasePath(dbname).getPath();
        File file = new File(filePath);

        // 파일이 있었는데, 이 파일 크기가 0이면(즉 임시로 생성만 해놓은 상태) 파일 없는 것으로 간주함.
        if (file.exists() && file.length() == 0L) {
            return false;
        }
        return file.exists();
    }

    /**
     * db 가져오기
     *
     * @param context , context
     * @return int를 반환 (0 , db가 있다.) , (1 , db를 새로 생성했다.)
     */
    public static int init(Context context) {
        // Returns 0 when a non-empty file exists, and 1 whenever a copy was attempted, whatever
        // copyDB returned.
        if (isCheckDB(context)) {
            return 0;
        } else {
            copyDB(context);
            return 1;
        }
    }

    /**
     * assets에 있는 db를 복사 함.
     *
     * @param context , context
     * @return 1 (성공) ,-1 (실패)
     */
    public static int copyDB(Context context) {
        AssetManager manager = context.getAssets();
        String folderPath = context.getDatabasePath(dbname).getParent();
        String filePath = context.getDatabasePath(dbname).getPath();
        File folder = new File(folderPath);
        File file = new File(filePath);

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            is = manager.open("db/" + dbname);
            bis = new BufferedInputStream(is);

            // 1. db folder 있는지 확인하고, 없으면 db 폴더를 만들어준다.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // 2. 해당 database 파일이 이미 있으면 지운다.
            if (file.exists()) {
                file.delete();
                // A zero-length file left by a copy that fails before writing counts as absent in
                // isCheckDB, so init copies again next time.
                file.createNewFile();
            }

            // 3. bis에 있는 내용을 file로 저장함.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            int read = -1;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks; a short read writes only the bytes read, and -1 marks
            // the end of the asset.
            while ((read = bis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, read);
            }
            bos.flush();

            bos.close();
            fos.close();
            bis.close();
            is.close();

            return 1;
        } catch (IOException e) {
            Log.e("ErrorMessage : ", e.getMessage());
            // A failed copy closes its streams and removes its partial file, so init copies again.
            try { if (bis != null) bis.close(); if (bos != null) bos.close(); } catch (IOException ignored) { }
            if (fos != null) file.delete();
        }
        return -1;
    }

    /**
     * 등록된 패스워드인지 참, 거짓으로 반환함.
     *
     * @param context  , context
     * @param password , 비교할 패스워드
     * @return boolean을 반환 (true면 등록된 패스워드) and (false면 미등록 패스워드)
     */
    public static boolean get(Context context, String password) {

        boolean result = false;
        // Without the file the lookup returns false instead of letting openOrCreateDatabase create
        // an empty database.
        if (context.getDatabasePath(dbname).exists()) {
            SQLiteDatabase db = context.openOrCreateDatabase(dbname, Context.MODE_PRIVATE, null);
            try {
                // The password is bound as a parameter, not spliced into the SQL; String.valueOf
                // makes a null password the text "null".
                Cursor cursor = db.rawQuery("select password from word where password = ?;", new String[]{String.valueOf(password)});
                if (cursor.getCount() > 0) {
                    result = true;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
        return result;
    }
}
