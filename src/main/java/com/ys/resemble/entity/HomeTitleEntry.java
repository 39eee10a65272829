package com.ys.resemble.entity;

/** A channel of the home tab. */
public class HomeTitleEntry {
    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
