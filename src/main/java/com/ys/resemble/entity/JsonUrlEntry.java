package com.ys.resemble.entity;

/** One address of an episode's play sources: a parse service or an official page. */
public class JsonUrlEntry {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
