package com.ys.resemble.event;

/** The download records changed (a download finished or was deleted). */
public class DownloadRefreshEvent {
}
