package com.ys.resemble.entity;

/** A special (a themed list of videos). */
public class SpecialListEnntry {
    private int id;
    private String name;
    private String pic;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
