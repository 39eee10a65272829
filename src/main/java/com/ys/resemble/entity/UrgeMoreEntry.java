package com.ys.resemble.entity;

/** The server's answer to a VIP activation: a message for the user. */
public class UrgeMoreEntry {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
