package com.ys.resemble.widgets.dialog.downloadcomplete;

import android.app.Activity;

import com.ys.resemble.entity.table.VideoDownloadEntity;

import java.util.List;

/** The episode list of a variety show, whose issues are named in full. */
public class SeriesListDialog extends EpisodeListDialog {
    public SeriesListDialog(Activity activity, List<VideoDownloadEntity> episodes, int currentIndex) {
        super(activity, episodes, currentIndex);
    }

    @Override
    protected String label(VideoDownloadEntity episode) {
        return episode.getComplete_name();
    }
}
