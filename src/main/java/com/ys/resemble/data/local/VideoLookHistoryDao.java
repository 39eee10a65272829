/*
 * Keeps one watch-history row per video id in video_look_history. Both reads go through the
 * private query, which sorts by update_time descending, so the most recently updated video comes
 * first. Writing a video again through insertHistory replaces its whole row, so the entry's
 * update_time decides its new place in the list.
 */
package com.ys.resemble.data.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.ys.resemble.entity.table.VideoLookHistoryEntry;

import java.util.ArrayList;

/** The watch history: one row per video, the newest first. */
public class VideoLookHistoryDao {
    private static final VideoLookHistoryDao INSTANCE = new VideoLookHistoryDao();

    public static VideoLookHistoryDao getInstance() {
        return INSTANCE;
    }

    public ArrayList<VideoLookHistoryEntry> queryHistory() {
        // No filter: every row, with the newest update_time first.
        return query(null, null);
    }

    /** The row of one video, as a list of at most one. */
    public ArrayList<VideoLookHistoryEntry> queryItemHistory(int id) {
        // id is the primary key, so the list holds one entry or is empty.
        return query("id = ?", new String[]{String.valueOf(id)});
    }

    /** Adds the video's row, or replaces it when the video is already there. */
    public void insertHistory(VideoLookHistoryEntry entry) {
        ContentValues values = new ContentValues();
        values.put("id", entry.getId());
        values.put("name", entry.getName());
        values.put("cover_url", entry.getCoverUrl());
        values.put("video_desc", entry.getVideoDesc());
        values.put("video_type", entry.getVideoType());
        values.put("url", entry.getUrl());
        values.put("update_time", entry.getUpdateTime());
        values.put("current", entry.getCurrent());
        values.put("content_position", entry.getContentPosition());
        values.put("duration", entry.getDuration());
        values.put("collection", entry.getCollection());
        values.put("video_is_selected", entry.getVideo_is_selected());
        // replace deletes the existing row for this id and inserts the new values. Every column is
        // taken from entry, and none is kept from the old row.
        AppDatabase.get().replace("video_look_history", null, values);
    }

    public void deleteHistory(VideoLookHistoryEntry entry) {
        // Only the entry's id is used to find the row.
        AppDatabase.get().delete("video_look_history", "id = ?", new String[]{String.valueOf(entry.getId())});
    }

    private ArrayList<VideoLookHistoryEntry> query(String where, String[] args) {
        ArrayList<VideoLookHistoryEntry> list = new ArrayList<>();
        // The order among rows with the same update_time is left to SQLite, since no second sort
        // key is given.
        try (Cursor c = AppDatabase.get().query("video_look_history", null, where, args, null, null, "update_time DESC")) {
            while (c.moveToNext()) {
                VideoLookHistoryEntry entry = new VideoLookHistoryEntry();
                entry.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                entry.setName(c.getString(c.getColumnIndexOrThrow("name")));
                entry.setCoverUrl(c.getString(c.getColumnIndexOrThrow("cover_url")));
                entry.setVideoDesc(c.getString(c.getColumnIndexOrThrow("video_desc")));
                entry.setVideoType(c.getInt(c.getColumnIndexOrThrow("video_type")));
                entry.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                entry.setUpdateTime(c.getLong(c.getColumnIndexOrThrow("update_time")));
                entry.setCurrent(c.getInt(c.getColumnIndexOrThrow("current")));
                // content_position and duration are read as long; current, collection and
                // video_is_selected are read as int.
                entry.setContentPosition(c.getLong(c.getColumnIndexOrThrow("content_position")));
                entry.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
                entry.setCollection(c.getInt(c.getColumnIndexOrThrow("collection")));
                entry.setVideo_is_selected(c.getInt(c.getColumnIndexOrThrow("video_is_selected")));
                list.add(entry);
            }
        }
        return list;
    }
}
