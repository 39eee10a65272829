package com.ys.resemble.data.local;

/** How long each video was watched today. */
public class VideoStayTimeDao {
    private static final VideoStayTimeDao INSTANCE = new VideoStayTimeDao();

    public static VideoStayTimeDao getInstance() {
        return INSTANCE;
    }

    public void clearHistory() {
        AppDatabase.get().delete("video_stay_time", null, null);
    }
}
