package com.ys.resemble.event;

/** The server asks for a check before it answers: type 1 a slider page at url, type 2 an SMS code. */
public class CheckPageEvent {
    public String url;
    public int type;
    public int verifyType;

    public CheckPageEvent(String url, int type, int verifyType) {
        this.url = url;
        this.type = type;
        this.verifyType = verifyType;
    }
}
