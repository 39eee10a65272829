package com.ys.resemble.event;

/** Posted when the user deletes one of the uploaded videos. */
public class DeleteVideoEvent {
    public final int id;

    public DeleteVideoEvent(int id) {
        this.id = id;
    }
}
