package com.ys.resemble.entity;

/** What the slider check page hands back once passed. */
public class VideoDetailVerifyEntry {
    private String session_id;
    private String sig;
    private String nc_token;

    public String getSession_id() {
        return session_id;
    }

    public String getSig() {
        return sig;
    }

    public String getNc_token() {
        return nc_token;
    }
}
