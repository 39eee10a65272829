package com.ys.resemble.entity;

/** A download as the on-device proxy lists it (/control?msg=download_info). */
public class DownloadInfoEntry {
    private String streamid;
    private String url;
    private int status;
    private int progress;
    private String download_time;

    public String getStreamid() {
        return streamid;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    /** Percent done, 100 when the download is complete. */
    public int getProgress() {
        return progress;
    }

    /** When it was added, in ms since the epoch. */
    public String getDownload_time() {
        return download_time;
    }
}
