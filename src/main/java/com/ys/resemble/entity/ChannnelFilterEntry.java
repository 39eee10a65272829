package com.ys.resemble.entity;

import java.util.List;

/** A channel (its id is the videos' type_pid) with its filter rows. */
public class ChannnelFilterEntry {
    private int id;
    private String name;
    private List<ChannelTypeItemEntry> msg;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChannelTypeItemEntry> getMsg() {
        return msg;
    }
}
