/*
 * Opens the single SQLite file resemble.db at schema version 1 and creates its eight tables when
 * the file is first created. The DAO classes reach the database only through the static get(),
 * which hands back a writable handle. Each table keys on one column, and that key is what the
 * DAOs' replace and delete calls match on.
 */
package com.ys.resemble.data.local;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ys.resemble.app.AppApplication;

/** The app's local tables. */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Shared helper. get() rebuilds it whenever the running application object differs from the
     * one it was made for.
     */
    private static AppDatabase instance;
    private final AppApplication app;

    private AppDatabase(AppApplication app) {
        super(app, "resemble.db", null, 1);
        this.app = app;
    }

    /** The database of the running application. */
    public static synchronized SQLiteDatabase get() {
        // The application objects are compared by identity. If AppApplication.getInstance()
        // returns a different object than the helper was built with, the old helper is closed
        // before a new one is made. Because the method is synchronized, two threads cannot build
        // two helpers at once.
        if (instance == null || instance.app != AppApplication.getInstance()) {
            if (instance != null) {
                instance.close();
            }
            instance = new AppDatabase(AppApplication.getInstance());
        }
        // getWritableDatabase opens the file, and runs onCreate first if the file does not exist
        // yet.
        return instance.getWritableDatabase();
    }

    /**
     * Runs once, when resemble.db is first created. Every table has a single-column primary key,
     * so a replace() with an existing key overwrites that row instead of adding a second one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ad_num_show (num_key INTEGER PRIMARY KEY, num INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE video_stay_time (video_id INTEGER PRIMARY KEY, stay_time INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE video_look_history (id INTEGER PRIMARY KEY, name TEXT, cover_url TEXT, video_desc TEXT,"
            + " video_type INTEGER, url TEXT, update_time INTEGER, current INTEGER, content_position INTEGER,"
            + " duration INTEGER, collection INTEGER, video_is_selected INTEGER)");
        db.execSQL("CREATE TABLE video_ad_look (video_id INTEGER PRIMARY KEY, look_time INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE video_collection (id INTEGER PRIMARY KEY, type_pid INTEGER)");
        db.execSQL("CREATE TABLE special_collection (id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE video_download (streamid TEXT PRIMARY KEY, id INTEGER, name TEXT, last_name TEXT,"
            + " complete_name TEXT, cover_url TEXT, video_type INTEGER, collection INTEGER, collection_id INTEGER,"
            + " vod_token TEXT, cur_time TEXT, url TEXT, orginal_url TEXT, video_position INTEGER, complete INTEGER,"
            + " size INTEGER, status INTEGER)");
        // content is the key, so a keyword can be stored only once; SearchHistoryDao.insertHistory
        // checks for it before inserting.
        db.execSQL("CREATE TABLE search_history (content TEXT PRIMARY KEY, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
