package com.ys.resemble.event;

/** An episode picked in the offline player's episode or series list: its index in the play list. */
public class EpisodeSelectEvent2 {
    public int position;

    public EpisodeSelectEvent2(int position) {
        this.position = position;
    }
}
