/*
 * Mirrors VideoDownloadEntity objects in the video_download table, keyed by streamid.
 * insertHistory writes every field as one row, and queryHistory rebuilds the entities column by
 * column in rowid order. The two deleteHistory overloads remove a row by stream. Saving the same
 * stream again through insertHistory overwrites its row, so changed fields are stored by saving
 * the whole entity again.
 */
package com.ys.resemble.data.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.ys.resemble.entity.table.VideoDownloadEntity;

import java.util.ArrayList;
import java.util.List;

/** The episodes handed to the download proxy, one row per stream. */
public class VideoDownloadDao {
    private static final VideoDownloadDao INSTANCE = new VideoDownloadDao();

    public static VideoDownloadDao getInstance() {
        return INSTANCE;
    }

    /** Adds the episode's row, or replaces the row of the same stream. */
    public void insertHistory(VideoDownloadEntity entity) {
        ContentValues values = new ContentValues();
        values.put("streamid", entity.getStreamid());
        values.put("id", entity.getId());
        values.put("name", entity.getName());
        values.put("last_name", entity.getLastName());
        values.put("complete_name", entity.getComplete_name());
        values.put("cover_url", entity.getCoverUrl());
        values.put("video_type", entity.getVideoType());
        values.put("collection", entity.getCollection());
        values.put("collection_id", entity.getCollection_id());
        values.put("vod_token", entity.getVod_token());
        values.put("cur_time", entity.getCur_time());
        values.put("url", entity.getUrl());
        values.put("orginal_url", entity.getOrginal_url());
        values.put("video_position", entity.getVideo_position());
        values.put("complete", entity.getComplete());
        values.put("size", entity.getSize());
        values.put("status", entity.getStatus());
        // replace deletes any row with the same streamid and inserts this one with a fresh rowid.
        // With rows A(rowid 1) and B(rowid 2), re-saving A gives it rowid 3, so queryHistory then
        // returns B, A.
        AppDatabase.get().replace("video_download", null, values);
    }

    public void deleteHistory(String streamid) {
        // Deletes nothing when no row has this streamid.
        AppDatabase.get().delete("video_download", "streamid = ?", new String[]{streamid});
    }

    public void deleteHistory(VideoDownloadEntity entity) {
        // Same delete, keyed by the entity's streamid; the entity's other fields are ignored.
        deleteHistory(entity.getStreamid());
    }

    public List<VideoDownloadEntity> queryHistory() {
        List<VideoDownloadEntity> list = new ArrayList<>();
        // Ordered by rowid, which follows the order in which each row was last written by replace.
        try (Cursor c = AppDatabase.get().query("video_download", null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                VideoDownloadEntity e = new VideoDownloadEntity();
                e.setStreamid(c.getString(c.getColumnIndexOrThrow("streamid")));
                e.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                e.setName(c.getString(c.getColumnIndexOrThrow("name")));
                e.setLastName(c.getString(c.getColumnIndexOrThrow("last_name")));
                e.setComplete_name(c.getString(c.getColumnIndexOrThrow("complete_name")));
                e.setCoverUrl(c.getString(c.getColumnIndexOrThrow("cover_url")));
                e.setVideoType(c.getInt(c.getColumnIndexOrThrow("video_type")));
                e.setCollection(c.getInt(c.getColumnIndexOrThrow("collection")));
                e.setCollection_id(c.getInt(c.getColumnIndexOrThrow("collection_id")));
                e.setVod_token(c.getString(c.getColumnIndexOrThrow("vod_token")));
                e.setCur_time(c.getString(c.getColumnIndexOrThrow("cur_time")));
                e.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                e.setOrginal_url(c.getString(c.getColumnIndexOrThrow("orginal_url")));
                e.setVideo_position(c.getInt(c.getColumnIndexOrThrow("video_position")));
                e.setComplete(c.getInt(c.getColumnIndexOrThrow("complete")));
                // size is read as a long, so 64-bit values survive; the other integer columns are
                // read as int.
                e.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                e.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                list.add(e);
            }
        }
        return list;
    }
}
