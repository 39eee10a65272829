/*
 * Keeps a set of collected special ids in special_collection: insert adds an id, isExist tests for
 * one and deleteById removes one.
 */
package com.ys.resemble.data.local;

import android.content.ContentValues;
import android.database.DatabaseUtils;

/** The specials collected on this device. */
public class SpecialCollectionDao {
    private static final SpecialCollectionDao INSTANCE = new SpecialCollectionDao();

    public static SpecialCollectionDao getInstance() {
        return INSTANCE;
    }

    public void insert(int id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // replace keeps one row per id, so inserting the same id twice leaves a single row.
        AppDatabase.get().replace("special_collection", null, values);
    }

    public boolean isExist(int id) {
        return DatabaseUtils.queryNumEntries(AppDatabase.get(), "special_collection", "id = ?",
            new String[]{String.valueOf(id)}) > 0;
    }

    public void deleteById(int id) {
        AppDatabase.get().delete("special_collection", "id = ?", new String[]{String.valueOf(id)});
    }
}
