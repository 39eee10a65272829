/*
 * Describes one episode in two parts: the server's data (ids, titles, play addresses and two lists
 * of JsonUrlEntry sources) and the state the app keeps on each instance for lists and downloads.
 * vod_url, ck and orginal_url have setters among the server fields, so the play address can be
 * replaced after the episode is received.
 */
package com.ys.resemble.entity;

import java.io.Serializable;
import java.util.List;

/** One episode of a video. */
public class VideoBean implements Serializable {
    private int id;
    private int vod_id;
    private int collection;
    private String title;
    private String title_desc;
    private String vod_token;
    private String cur_time;
    /**
     * vod_url and orginal_url are separate fields, so a new play address can be stored in vod_url
     * while orginal_url keeps the other one.
     */
    private String vod_url;
    private String ck;
    private String orginal_url;
    private int vid;
    private String check_page_url;
    private int is_p2p;
    /**
     * Two source lists: the parse-service addresses and the official pages. Either may be null
     * when absent, since nothing defaults them.
     */
    private List<JsonUrlEntry> jx_json_instance;
    private List<JsonUrlEntry> official_json;
    /**
     * The fields from here down are local state. Each has a setter except completeDownload, which
     * has only a getter here and so stays false unless it is written some other way.
     */
    private boolean view;
    private boolean loadDraw;
    /**
     * adPosition and position are two separate indexes. Neither has a range check, so setPosition
     * and setAdPosition accept any int, negative ones included.
     */
    private int adPosition;
    private int position;
    private boolean download;
    private boolean completeDownload;

    public int getId() {
        return id;
    }

    public int getVod_id() {
        return vod_id;
    }

    public int getCollection() {
        return collection;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_desc() {
        return title_desc;
    }

    public String getVod_token() {
        return vod_token;
    }

    public String getCur_time() {
        return cur_time;
    }

    public String getVod_url() {
        return vod_url;
    }

    public void setVod_url(String vod_url) {
        this.vod_url = vod_url;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getOrginal_url() {
        return orginal_url;
    }

    public void setOrginal_url(String orginal_url) {
        this.orginal_url = orginal_url;
    }

    public int getVid() {
        return vid;
    }

    public String getCheck_page_url() {
        return check_page_url;
    }

    public int getIs_p2p() {
        return is_p2p;
    }

    public List<JsonUrlEntry> getJx_json_instance() {
        return jx_json_instance;
    }

    public List<JsonUrlEntry> getOfficial_json() {
        return official_json;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public boolean isLoadDraw() {
        return loadDraw;
    }

    public void setLoadDraw(boolean loadDraw) {
        this.loadDraw = loadDraw;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isCompleteDownload() {
        return completeDownload;
    }
}
