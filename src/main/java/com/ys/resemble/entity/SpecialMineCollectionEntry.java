package com.ys.resemble.entity;

/** A collected special, with the number of videos in it. */
public class SpecialMineCollectionEntry {
    private int id;
    private String name;
    private String pic;
    private int vod_num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getVod_num() {
        return vod_num;
    }
}
