package com.ys.resemble.ui.smallvideo;

/** A row of VideoAdapter; subclasses of the adapter bind what their items carry. */
public class VideoItem {
}
