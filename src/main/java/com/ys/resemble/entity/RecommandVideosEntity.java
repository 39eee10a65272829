/*
 * Carries one title from the server in read-only fields: its ids and category ids, display text
 * such as name, cast, area, year and score, the uploader's details, and two nested lists.
 * vod_collection holds its episodes as VideoBean objects and extra_list holds its other seasons as
 * ExtraListEntry objects. Nothing in the class derives or checks a value.
 */
package com.ys.resemble.entity;

import java.util.List;

/** A video (a title) as the server lists it, with its episodes in vod_collection. */
public class RecommandVideosEntity {
    private int id;
    private String vod_name;
    private String vod_pic;
    /**
     * type_pid and type_id are two separate category ids, both plain ints that are taken as given.
     */
    private int type_pid;
    private int type_id;
    /**
     * An int flag rather than a boolean, so any value the server sends is kept as it came.
     */
    private int is_selected;
    private int module_id;
    private int comicPosition;
    private int icon_type;
    private int vid;
    private String check_page_url;
    private int upload_user_id;
    private String upload_user_name;
    private String upload_user_head_img;
    /**
     * vod_isend is an int flag and vod_total an int count, while vod_serial is a String. A serial
     * label is therefore kept as text and is not computed from the count here.
     */
    private int vod_isend;
    private int vod_total;
    private String vod_serial;
    private String vod_director;
    private String vod_actor;
    private String vod_area;
    private String vod_year;
    private String vod_tag;
    private String collection_new_title;
    /**
     * The score is kept as text, so a missing or non-numeric score causes no parse error here. Any
     * caller that compares scores must parse them itself.
     */
    private String vod_douban_score;
    private String vod_from_id;
    /**
     * A long, so values past the int limit of 2,147,483,647 fit without overflow.
     */
    private long server_time;
    /**
     * The episodes, of the same VideoBean type that carries the download flags. The field stays
     * null if the server sends none, because nothing here gives it a default.
     */
    private List<VideoBean> vod_collection;
    /**
     * The other seasons. Each ExtraListEntry's position can be set, which nothing else in this
     * class allows.
     */
    private List<ExtraListEntry> extra_list;

    public int getId() {
        return id;
    }

    public String getVod_name() {
        return vod_name;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public int getType_pid() {
        return type_pid;
    }

    public int getType_id() {
        return type_id;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public int getModule_id() {
        return module_id;
    }

    public int getComicPosition() {
        return comicPosition;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public int getVid() {
        return vid;
    }

    public String getCheck_page_url() {
        return check_page_url;
    }

    public int getUpload_user_id() {
        return upload_user_id;
    }

    public String getUpload_user_name() {
        return upload_user_name;
    }

    public String getUpload_user_head_img() {
        return upload_user_head_img;
    }

    public int getVod_isend() {
        return vod_isend;
    }

    public int getVod_total() {
        return vod_total;
    }

    public String getVod_serial() {
        return vod_serial;
    }

    public String getVod_director() {
        return vod_director;
    }

    public String getVod_actor() {
        return vod_actor;
    }

    public String getVod_area() {
        return vod_area;
    }

    public String getVod_year() {
        return vod_year;
    }

    public String getVod_tag() {
        return vod_tag;
    }

    public String getCollection_new_title() {
        return collection_new_title;
    }

    public String getVod_douban_score() {
        return vod_douban_score;
    }

    public String getVod_from_id() {
        return vod_from_id;
    }

    public long getServer_time() {
        return server_time;
    }

    public List<VideoBean> getVod_collection() {
        return vod_collection;
    }

    public List<ExtraListEntry> getExtra_list() {
        return extra_list;
    }
}
