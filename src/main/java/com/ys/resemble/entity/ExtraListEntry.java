/*
 * Holds a season's id and name for reading only. Its position, unlike those two, can be
 * overwritten by callers through setPosition.
 */
package com.ys.resemble.entity;

/** Another collection (season) of the same title. */
public class ExtraListEntry {
    private int id;
    private String name;
    private int position;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
