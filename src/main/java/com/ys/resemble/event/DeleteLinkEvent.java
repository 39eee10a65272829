package com.ys.resemble.event;

import com.ys.resemble.entity.table.VideoDownloadEntity;

import java.util.List;

/** The download records as they stand after a change, for the completed tab to list again. */
public class DeleteLinkEvent {
    public List<VideoDownloadEntity> link;

    public DeleteLinkEvent(List<VideoDownloadEntity> link) {
        this.link = link;
    }
}
