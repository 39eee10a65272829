/*
 * One page of results: pageNum says which page it is, hasNextPage says whether another can be
 * asked for, and list holds that page's videos.
 */
package com.ys.resemble.entity;

import java.util.List;

/** One page of a channel's video list. */
public class HomeVideoPageEntry {
    private int pageNum;
    private boolean hasNextPage;
    private List<RecommandVideosEntity> list;

    public int getPageNum() {
        return pageNum;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<RecommandVideosEntity> getList() {
        return list;
    }
}
