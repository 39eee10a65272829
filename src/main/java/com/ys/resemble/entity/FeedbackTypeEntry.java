package com.ys.resemble.entity;

/** One feedback type tag and whether it starts checked. */
public class FeedbackTypeEntry {
    private final String name;
    private final boolean checked;

    public FeedbackTypeEntry(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
