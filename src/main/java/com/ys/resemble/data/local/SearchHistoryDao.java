/*
 * Reads, adds and wipes rows of search_history through AppDatabase.get(), one row per distinct
 * keyword together with the time it was stored.
 */
package com.ys.resemble.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.ys.resemble.entity.table.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/** The keywords searched on this device, each once. */
public class SearchHistoryDao {
    private static final SearchHistoryDao INSTANCE = new SearchHistoryDao();

    public static SearchHistoryDao getInstance() {
        return INSTANCE;
    }

    /** Oldest first. */
    public List<SearchHistoryEntity> queryHistory() {
        List<SearchHistoryEntity> list = new ArrayList<>();
        // Sorted by create_time, then by rowid, so keywords stored with the same time come back in
        // the order they were inserted. try-with-resources closes the cursor.
        try (Cursor cursor = AppDatabase.get().query("search_history", null, null, null, null, null, "create_time, rowid")) {
            while (cursor.moveToNext()) {
                SearchHistoryEntity entity = new SearchHistoryEntity();
                entity.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                entity.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                list.add(entity);
            }
        }
        return list;
    }

    /** Stores a new keyword and returns its row id; a keyword already stored is kept as it is and gives 0. */
    public long insertHistory(SearchHistoryEntity entity) {
        // The keyword is matched exactly. A match returns 0 so that insert never meets the
        // primary-key conflict, where SQLiteDatabase.insert would return -1.
        if (DatabaseUtils.queryNumEntries(AppDatabase.get(), "search_history", "content = ?", new String[]{entity.getContent()}) > 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("content", entity.getContent());
        values.put("create_time", entity.getCreateTime());
        return AppDatabase.get().insert("search_history", null, values);
    }

    public void clearHistory() {
        // A null where clause deletes every row.
        AppDatabase.get().delete("search_history", null, null);
    }
}
