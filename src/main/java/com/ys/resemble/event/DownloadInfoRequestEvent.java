package com.ys.resemble.event;

/** Asks the downloading tab to read the proxy's download list again. */
public class DownloadInfoRequestEvent {
}
