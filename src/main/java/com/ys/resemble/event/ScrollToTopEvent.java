package com.ys.resemble.event;

/** Asks the visible home page to scroll back to its top. */
public class ScrollToTopEvent {
}
