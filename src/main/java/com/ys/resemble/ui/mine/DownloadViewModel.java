package com.ys.resemble.ui.mine;

import android.app.Application;

import androidx.databinding.ObservableBoolean;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

/**
 * The download centre: which tab shows, and one edit toggle per tab. A toggle flips its value and
 * fires its event, which the page passes to the tabs as a CollectionEvent.
 */
public class DownloadViewModel extends ToolbarViewModel<AppRepository> {
    public ObservableBoolean isDownloadingTab = new ObservableBoolean(true);
    public ObservableBoolean isCompletedTab = new ObservableBoolean(false);
    public ObservableBoolean downloadingEditing = new ObservableBoolean(false);
    public ObservableBoolean completedEditing = new ObservableBoolean(false);
    public SingleLiveEvent<Void> downloadingEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> completedEvent = new SingleLiveEvent<>();

    public BindingCommand downloadingCommand = new BindingCommand(() -> {
        downloadingEditing.set(!downloadingEditing.get());
        downloadingEvent.call();
    });
    public BindingCommand completedCommand = new BindingCommand(() -> {
        completedEditing.set(!completedEditing.get());
        completedEvent.call();
    });

    public DownloadViewModel(Application application, AppRepository repository) {
        super(application, repository);
        titleText.set("我的下载");
    }
}
