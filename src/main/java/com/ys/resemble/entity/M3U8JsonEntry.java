package com.ys.resemble.entity;

/** An episode row of the in-player episode picker: its name and whether it is the one playing. */
public class M3U8JsonEntry {
    private String zname;
    private boolean check;

    public M3U8JsonEntry(String zname) {
        this.zname = zname;
    }

    public String getZname() {
        return zname;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
