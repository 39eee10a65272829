/*
 * Keeps one episode's download on the device, with every field settable. Some fields say what to
 * show (names, cover, type), some say which episode it is (id, collection, collection_id,
 * video_position), some say where it comes from (url, orginal_url, vod_token, cur_time), and some
 * say how far it got (complete, size, streamid, status). All fields are ints, longs and Strings,
 * which fits its use as a Serializable Intent extra. streamid and status have the same names and
 * types as in DownloadInfoEntry, so a row can be compared with the proxy's list by streamid.
 */
package com.ys.resemble.entity.table;

import java.io.Serializable;

/** A downloaded (or downloading) episode, as kept on the device; it travels in Intent extras. */
public class VideoDownloadEntity implements Serializable {
    private String complete_name;
    private int id;
    private String coverUrl;
    private String name;
    private String lastName;
    private int videoType;
    /**
     * collection and collection_id are separate ints that are set independently, with no check
     * that they agree.
     */
    private int collection;
    private int collection_id;
    private String vod_token;
    private String cur_time;
    /**
     * url and orginal_url are both kept, so one address can be changed without losing the other.
     */
    private String url;
    private int video_position;
    /**
     * An int, not a boolean, so it can hold more than two states. Nothing here limits its values.
     */
    private int complete;
    /**
     * A long, so values past the int limit of 2,147,483,647 fit without overflow.
     */
    private long size;
    /**
     * The proxy's id for this download, the value DownloadAddSuccessEntry returns as resource. It
     * stays null until setStreamid stores one.
     */
    private String streamid;
    private int status;
    private String orginal_url;

    public String getComplete_name() {
        return complete_name;
    }

    public void setComplete_name(String complete_name) {
        this.complete_name = complete_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(int collection_id) {
        this.collection_id = collection_id;
    }

    public String getVod_token() {
        return vod_token;
    }

    public void setVod_token(String vod_token) {
        this.vod_token = vod_token;
    }

    public String getCur_time() {
        return cur_time;
    }

    public void setCur_time(String cur_time) {
        this.cur_time = cur_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideo_position() {
        return video_position;
    }

    public void setVideo_position(int video_position) {
        this.video_position = video_position;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getStreamid() {
        return streamid;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrginal_url() {
        return orginal_url;
    }

    public void setOrginal_url(String orginal_url) {
        this.orginal_url = orginal_url;
    }
}
