/*
 * Records collected videos in video_collection by id together with a type_pid, and lets callers
 * test for or remove a collection by id.
 */
package com.ys.resemble.data.local;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.ys.resemble.entity.table.VideoCollectionEntry;

/** The videos collected on this device. */
public class VideoCollectionDao {
    private static final VideoCollectionDao INSTANCE = new VideoCollectionDao();

    public static VideoCollectionDao getInstance() {
        return INSTANCE;
    }

    public void insert(VideoCollectionEntry entry) {
        ContentValues values = new ContentValues();
        values.put("id", entry.getId());
        values.put("type_pid", entry.getType_pid());
        // replace makes a second insert of the same id overwrite its type_pid instead of adding a
        // row.
        AppDatabase.get().replace("video_collection", null, values);
    }

    public boolean isExist(int id) {
        // True when a row with this id exists, whatever its type_pid.
        return DatabaseUtils.queryNumEntries(AppDatabase.get(), "video_collection", "id = ?",
            new String[]{String.valueOf(id)}) > 0;
    }

    public void delete(int id) {
        AppDatabase.get().delete("video_collection", "id = ?", new String[]{String.valueOf(id)});
    }
}
