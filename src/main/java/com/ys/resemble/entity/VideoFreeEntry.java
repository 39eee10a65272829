package com.ys.resemble.entity;

/** The free-watching offer the server makes; the main screen passes it on whole. */
public class VideoFreeEntry {
    private int free_time;
}
