package com.ys.resemble.event;

/** Posted when the user has signed out. */
public class LogoutEvent {
}
