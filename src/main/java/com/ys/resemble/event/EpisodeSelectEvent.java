package com.ys.resemble.event;

/** An episode picked in the episode popup: its page in the pager and its index among the episodes. */
public class EpisodeSelectEvent {
    public int position;
    public int episode;

    public EpisodeSelectEvent(int position, int episode) {
        this.position = position;
        this.episode = episode;
    }
}
