package com.ys.resemble.event;

import androidx.databinding.ObservableBoolean;

/** An edit toggle of a tabbed list: type is the page it was pressed on, editing its new state. */
public class CollectionEvent {
    public int type;
    public ObservableBoolean editing;

    public CollectionEvent(int type, ObservableBoolean editing) {
        this.type = type;
        this.editing = editing;
    }
}
