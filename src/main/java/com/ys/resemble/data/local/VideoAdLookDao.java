package com.ys.resemble.data.local;

/** The videos whose ad was watched today. */
public class VideoAdLookDao {
    private static final VideoAdLookDao INSTANCE = new VideoAdLookDao();

    public static VideoAdLookDao getInstance() {
        return INSTANCE;
    }

    public void clearHistory() {
        AppDatabase.get().delete("video_ad_look", null, null);
    }
}
