package com.ys.resemble.event;

/** Posted when onboarding ends, so the pages behind the main screen close. */
public class LoginFinishEvent {
}
