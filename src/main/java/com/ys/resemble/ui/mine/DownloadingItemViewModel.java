/*
 * Tracks one download in progress. update stores the latest percentage, posts a redraw of the row
 * to the main thread, and starts countdownTimer with 1000, whose callback posts
 * DownloadInfoRequestEvent; stop cancels both. The redraw finds the row by its position in the
 * owning view model's downloadItems, so a row that has left that list is not redrawn.
 */
package com.ys.resemble.ui.mine;

import android.os.Handler;
import android.os.Looper;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.entity.DownloadInfoEntry;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.event.DownloadInfoRequestEvent;
import com.ys.resemble.util.CountdownTimer;

/**
 * One download in progress. Each update redraws its row and, a second later, asks for the proxy's
 * list again, so the row follows the download until it finishes.
 */
public class DownloadingItemViewModel {
    public final DownloadVideoViewModel viewModel;
    public final VideoDownloadEntity entity;
    public int progress;
    public CountdownTimer countdownTimer = new CountdownTimer();
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshTask;

    public DownloadingItemViewModel(DownloadVideoViewModel viewModel, VideoDownloadEntity entity, DownloadingAdapter adapter) {
        this.viewModel = viewModel;
        this.entity = entity;
        refreshTask = () -> {
            // indexOf reads downloadItems when the task runs, not when it was posted; a result of
            // -1 means the row has been dropped, so nothing is notified.
            int index = viewModel.downloadItems.indexOf(this);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        };
    }

    public String getProgressText() {
        return "已下载 " + progress + "%";
    }

    void update(DownloadInfoEntry info) {
        progress = info.getProgress();
        handler.post(refreshTask);
        countdownTimer.start(1000, t -> RxBus.getDefault().post(new DownloadInfoRequestEvent()));
    }

    void stop() {
        // DownloadVideoViewModel calls this for rows missing from the new list, so a finished or
        // vanished download stops requesting updates and loses any pending redraw.
        countdownTimer.cancel();
        handler.removeCallbacks(refreshTask);
    }
}
