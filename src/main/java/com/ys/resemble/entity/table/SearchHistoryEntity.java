package com.ys.resemble.entity.table;

/** A keyword searched on this device, with the time it was first searched. */
public class SearchHistoryEntity {
    private long createTime;
    private String content;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
