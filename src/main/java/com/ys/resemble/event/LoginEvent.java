package com.ys.resemble.event;

/** Posted when the user has signed in (by login or registration). */
public class LoginEvent {
}
