/*
 * Records where the user stopped in a title, with every field settable. id, collection and current
 * say which title and episode, name, coverUrl, videoDesc and videoType say how to show it, and
 * contentPosition out of duration is the resume point.
 */
package com.ys.resemble.entity.table;

/** A row of the watch history: where the user stopped in a video. */
public class VideoLookHistoryEntry {
    private int id;
    private String name;
    private String coverUrl;
    private String videoDesc;
    private int videoType;
    private String url;
    /**
     * A long with no default. Nothing here updates it, so a caller must set it whenever the row
     * changes, or the row keeps its old value.
     */
    private long updateTime;
    private int current;
    /**
     * The resume point and the total length, both longs. If both use one unit, a contentPosition
     * of 30000 with a duration of 120000 means a quarter watched. Nothing here keeps
     * contentPosition at or below duration.
     */
    private long contentPosition;
    private long duration;
    private int collection;
    /**
     * An int copy of the title's selection flag, like RecommandVideosEntity.is_selected, stored as
     * given.
     */
    private int video_is_selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public long getContentPosition() {
        return contentPosition;
    }

    public void setContentPosition(long contentPosition) {
        this.contentPosition = contentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getVideo_is_selected() {
        return video_is_selected;
    }

    public void setVideo_is_selected(int video_is_selected) {
        this.video_is_selected = video_is_selected;
    }
}
