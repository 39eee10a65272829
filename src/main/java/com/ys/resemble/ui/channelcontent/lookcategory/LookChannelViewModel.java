package com.ys.resemble.ui.channelcontent.lookcategory;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.ChannnelFilterEntry;
import com.ys.resemble.ui.channelcontent.ChannelViewModel;
import com.ys.resemble.ui.channelcontent.FilterHeaderItemViewModel;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

/**
 * The category page: the channel screen's filters and list (ChannelViewModel), under the names
 * the page reads, with a header row of the channels of the same filter answer. Picking a channel
 * shows its filter rows and videos in place.
 */
public class LookChannelViewModel extends ChannelViewModel {
    // The channel screen's state and events under the page's names; each page handles them alike.
    public ObservableField<Boolean> showLoading = loading;
    public SingleLiveEvent<Void> completeLoadEvent = finishRefreshEvent;
    public SingleLiveEvent<Void> loadMoreFinishedEvent = finishLoadMoreEvent;
    public SingleLiveEvent<Void> noMoreDataEvent = finishLoadMoreEmptyEvent;
    public SingleLiveEvent<Void> clearNoMoreDataEvent = resetListEvent;
    public SingleLiveEvent<Integer> scrollToPositionEvent = selectedFilterIndex;
    public SingleLiveEvent<Void> expandAppBarEvent = new SingleLiveEvent<>();
    public BindingCommand expandCommand = new BindingCommand(() -> expandAppBarEvent.call());
    private List<ChannnelFilterEntry> channels = new ArrayList<>();

    public LookChannelViewModel(Application application, AppRepository model) {
        super(application, model);
    }

    public String getTitle() {
        return getFilterSummary();
    }

    public void loadChannelData() {
        loadFilters();
        loadVideos(true);
    }

    public void loadData(boolean refresh) {
        loadVideos(refresh);
    }

    @Override
    public void applyFilterEntries(List<ChannnelFilterEntry> channelFilterInfos) {
        channels = channelFilterInfos;
        super.applyFilterEntries(channelFilterInfos);
        for (ChannnelFilterEntry channel : channelFilterInfos) {
            filterHeaderItems.add(new FilterHeaderItemViewModel(this, channel));
        }
    }

    /** Shows channel id with no filter picked, from its first page. Ignored while loading, as the filters are. */
    public void selectChannel(int id) {
        if (loading.get() || id == typeId)
            return;
        typeId = id;
        type = "";
        area = "";
        year = "";
        sort = "";
        applyFilterEntries(channels);
        videoItems.clear();
        showEmptyResult.set(false);
        showRefreshLoading.set(true);
        resetListEvent.call();
        loadVideos(true);
    }
}
