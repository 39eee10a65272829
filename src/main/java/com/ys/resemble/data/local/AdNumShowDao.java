package com.ys.resemble.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Today's count of shown ads for each ad slot. */
public class AdNumShowDao {
    private static final int SPLASH_GOOGLE = 100;
    private static final int SPLASH_THIRD = 28;
    private static final int[] KEYS = {SPLASH_GOOGLE, SPLASH_THIRD};
    private static final AdNumShowDao INSTANCE = new AdNumShowDao();

    public static AdNumShowDao getInstance() {
        return INSTANCE;
    }

    /** Adds a zero count for each slot that has none yet. */
    public void insertHistory() {
        SQLiteDatabase db = AppDatabase.get();
        for (int key : KEYS) {
            ContentValues values = new ContentValues();
            values.put("num_key", key);
            values.put("num", 0);
            db.insertWithOnConflict("ad_num_show", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** Sets every count back to zero, for a new day. */
    public void update() {
        ContentValues values = new ContentValues();
        values.put("num", 0);
        AppDatabase.get().update("ad_num_show", values, null, null);
    }

    public int getNum(int key) {
        try (Cursor cursor = AppDatabase.get().query("ad_num_show", new String[]{"num"}, "num_key = ?",
            new String[]{String.valueOf(key)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

}
