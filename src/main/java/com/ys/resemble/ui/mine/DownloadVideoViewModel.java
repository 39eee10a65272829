package com.ys.resemble.ui.mine;

import android.app.Application;

import androidx.databinding.ObservableBoolean;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.entity.DownloadInfoEntry;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.event.DownloadRefreshEvent;
import com.ys.resemble.util.CountdownTimer;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * The downloading tab: one row per download of the proxy's list that has a local record and has not
 * finished. A download the proxy reports at 100 % is marked complete in its record and leaves the
 * list; the completed tab then hears of it through DownloadRefreshEvent.
 */
public class DownloadVideoViewModel extends BaseViewModel<AppRepository> {
    public List<DownloadingItemViewModel> downloadItems = new ArrayList<>();
    /** Set when the list is read again: its rows are then updated in place. */
    public boolean needRefresh;
    public List<VideoDownloadEntity> historyList = new ArrayList<>();
    public ObservableBoolean allSelected = new ObservableBoolean(false);
    private final CountdownTimer countdownTimer;

    /** countdownTimer posts the completed tab's refresh once a list has been taken in. */
    public DownloadVideoViewModel(Application application, AppRepository repository, CountdownTimer countdownTimer,
                                  DownloadVideoActivity page) {
        super(application, repository);
        this.countdownTimer = countdownTimer;
    }

    public void updateList(List<DownloadInfoEntry> list, DownloadingAdapter adapter) {
        historyList = VideoDownloadDao.getInstance().queryHistory();
        List<DownloadingItemViewModel> rows = new ArrayList<>();
        boolean finished = false;
        for (DownloadInfoEntry info : list) {
            VideoDownloadEntity entity = record(info.getStreamid());
            if (entity == null || entity.getComplete() == 1) {
                continue;
            }
            if (info.getProgress() >= 100) {
                entity.setComplete(1);
                VideoDownloadDao.getInstance().insertHistory(entity);
                finished = true;
                continue;
            }
            DownloadingItemViewModel row = needRefresh ? row(info.getStreamid()) : null;
            if (row == null) {
                row = new DownloadingItemViewModel(this, entity, adapter);
            }
            row.update(info);
            rows.add(row);
        }
        for (DownloadingItemViewModel old : downloadItems) {
            if (!rows.contains(old)) {
                old.stop();
            }
        }
        boolean same = rows.equals(downloadItems);
        downloadItems = rows;
        if (!same) {
            adapter.setItems(rows);
        }
        if (finished) {
            countdownTimer.start(0, t -> RxBus.getDefault().post(new DownloadRefreshEvent()));
        }
        needRefresh = false;
    }

    private VideoDownloadEntity record(String streamid) {
        for (VideoDownloadEntity entity : historyList) {
            if (entity.getStreamid().equals(streamid)) {
                return entity;
            }
        }
        return null;
    }

    private DownloadingItemViewModel row(String streamid) {
        for (DownloadingItemViewModel row : downloadItems) {
            if (row.entity.getStreamid().equals(streamid)) {
                return row;
            }
        }
        return null;
    }
}
