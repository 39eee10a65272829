package com.ys.resemble.entity;

import java.util.List;

/** One filter row of a channel: its name (type, area, year or sort) and its options. */
public class ChannelTypeItemEntry {
    private String name;
    private List<String> data;

    public String getName() {
        return name;
    }

    public List<String> getData() {
        return data;
    }
}
