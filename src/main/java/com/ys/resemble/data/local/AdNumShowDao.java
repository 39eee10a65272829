/*
 * Keeps a count of shown ads per slot key in the ad_num_show table of AppDatabase. insertHistory
 * seeds missing slots with 0, update zeroes them all, getNum reads one, and each update setter
 * overwrites its slot's row with the value given, so callers pass the new total, not an increment.
 */
package com.ys.resemble.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Today's count of shown ads for each ad slot. */
public class AdNumShowDao {
    private static final int SPLASH_GOOGLE = 100;
    private static final int SPLASH_THIRD = 28;
    private static final int INTERSTITIAL_HOME = 107;
    private static final int INTERSTITIAL_RANK = 153;
    private static final int INTERSTITIAL_CHANNEL = 163;
    private static final int INTERSTITIAL_MINE = 173;
    private static final int INTERSTITIAL_SEARCH = 183;
    private static final int INTERSTITIAL_SHORT_VIDEO = 203;
    private static final int INTERSTITIAL_DETAIL_SHORT_VIDEO = 223;
    /**
     * insertHistory seeds exactly these keys; a slot missing here has no row until its setter
     * runs, and getNum reads 0 for it meanwhile.
     */
    private static final int[] KEYS = {SPLASH_GOOGLE, SPLASH_THIRD, INTERSTITIAL_HOME, INTERSTITIAL_RANK,
        INTERSTITIAL_CHANNEL, INTERSTITIAL_MINE, INTERSTITIAL_SEARCH, INTERSTITIAL_SHORT_VIDEO,
        INTERSTITIAL_DETAIL_SHORT_VIDEO};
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
            // CONFLICT_IGNORE leaves an existing row untouched, but only a unique constraint on
            // num_key makes a repeated call add nothing.
            db.insertWithOnConflict("ad_num_show", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** Sets every count back to zero, for a new day. */
    public void update() {
        ContentValues values = new ContentValues();
        values.put("num", 0);
        // A null where clause matches every row, including any key not listed in KEYS.
        AppDatabase.get().update("ad_num_show", values, null, null);
    }

    public int getNum(int key) {
        try (Cursor cursor = AppDatabase.get().query("ad_num_show", new String[]{"num"}, "num_key = ?",
            new String[]{String.valueOf(key)}, null, null, null)) {
            // A slot with no row reads as 0, the same as a zeroed slot.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void updateSplashGoogleNum(int num) {
        setNum(SPLASH_GOOGLE, num);
    }

    public void updateSplashThirdNum(int num) {
        setNum(SPLASH_THIRD, num);
    }

    public void updateInterstitialHomeGoogle(int num) {
        setNum(INTERSTITIAL_HOME, num);
    }

    public void updateInterstitialRankGoogle(int num) {
        setNum(INTERSTITIAL_RANK, num);
    }

    public void updateInterstitialChannelGoogle(int num) {
        setNum(INTERSTITIAL_CHANNEL, num);
    }

    public void updateInterstitialMineGoogle(int num) {
        setNum(INTERSTITIAL_MINE, num);
    }

    public void updateInterstitialSearchGoogle(int num) {
        setNum(INTERSTITIAL_SEARCH, num);
    }

    public void updateInterstitialShortVideoGoogle(int num) {
        setNum(INTERSTITIAL_SHORT_VIDEO, num);
    }

    public void updateInterstitialDetailShortVideoGoogle(int num) {
        setNum(INTERSTITIAL_DETAIL_SHORT_VIDEO, num);
    }

    private void setNum(int key, int num) {
        ContentValues values = new ContentValues();
        values.put("num_key", key);
        values.put("num", num);
        // replace (INSERT OR REPLACE) overwrites the row that conflicts on a unique key and
        // inserts one when none exists, so a setter also creates a missing slot.
        AppDatabase.get().replace("ad_num_show", null, values);
    }
}
