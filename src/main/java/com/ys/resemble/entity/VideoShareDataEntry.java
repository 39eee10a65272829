/*
 * Holds the four parts of a video share: title, text, link and picture address. All are read-only
 * Strings that stay null when not filled.
 */
package com.ys.resemble.entity;

/** What a share of a video carries. */
public class VideoShareDataEntry {
    private String share_title;
    private String share_content;
    private String share_url;
    private String share_pic;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_pic() {
        return share_pic;
    }
}
