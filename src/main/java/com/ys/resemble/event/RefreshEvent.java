package com.ys.resemble.event;

/** Asks the home pages to reload their modules. */
public class RefreshEvent {
}
