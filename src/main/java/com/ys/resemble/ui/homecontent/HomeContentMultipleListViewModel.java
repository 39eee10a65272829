package com.ys.resemble.ui.homecontent;

import android.app.Application;
import android.os.Handler;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxUtils;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.util.RetryFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Holds a module page of the home tab: the channel's modules, two a page, each a row of videos
 * with "more" and "change batch".
 */
public class HomeContentMultipleListViewModel extends BaseViewModel<AppRepository> {
    public int resourceType;
    /** The next page of modules to ask for. */
    private int pageNumber = 1;
    public ObservableField<Boolean> isLoading = new ObservableField<>(true);
    public ObservableField<Boolean> isEmpty = new ObservableField<>(false);
    public SingleLiveEvent<Void> finishRefreshEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishLoadMoreEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> noMoreDataEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<RecommandVideosEntity> itemClickEvent = new SingleLiveEvent<>();
    public ObservableList<HomeContentMultipleItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<HomeContentMultipleItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_home_content_multiple_list);
    public BindingCommand refreshCommand = new BindingCommand(() -> {
        isEmpty.set(false);
        isLoading.set(true);
        loadList(true, true);
    });

    public HomeContentMultipleListViewModel(Application application, AppRepository model) {
        super(application, model);
    }

    public void setVideoType(int videoType) {
        resourceType = videoType;
    }

    /** Asks for the first page once the handler gets to it, after the list is set up. */
    public void loadFirstPage(Handler handler) {
        handler.post(() -> loadList(true, true));
    }

    /**
     * refresh asks for page 1 again and replaces the rows once it is in; otherwise the next page
     * is appended, and an empty one means there is no more. show lets a failure with no rows on
     * screen show the empty notice.
     */
    public void loadList(boolean refresh, boolean show) {
        if (refresh) {
            pageNumber = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", resourceType);
        params.put("psize", 2);
        params.put("pn", pageNumber);
        addSubscribe(model.requestHomRecommendeMultipleVideoList(params)
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(response -> {
                    if (!response.isOk()) {
                        throw new IllegalStateException(response.getMessage());
                    }
                    if (refresh) {
                        items.clear();
                        finishRefreshEvent.call();
                    }
                    isLoading.set(false);
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        pageNumber++;
                        for (int i = 0; i < response.getResult().size(); i++) {
                            items.add(new HomeContentMultipleItemViewModel(this, response.getResult().get(i), "TYPE_HOME_CONTENT_MODULE"));
                        }
                    } else if (refresh) {
                        isEmpty.set(true);
                    } else {
                        noMoreDataEvent.call();
                    }
                    finishLoadMoreEvent.call();
                }, e -> {
                    finishRefreshEvent.call();
                    finishLoadMoreEvent.call();
                    isLoading.set(false);
                    isEmpty.set(show && items.isEmpty());
                }));
    }

    /**
     * Replaces a row's videos with up to 6 others of its topic, none of those in videoIds, and
     * keeps their ids for the next change. Nothing changes when the topic has no others.
     */
    public void loadChangeVideos(HomeContentMultipleItemViewModel item, int topicId, ObservableList<HomeContentVideoItemViewModel> videos, String videoIds, int moduleId) {
        Map<String, Object> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("psize", 6);
        params.put("not_vod_ids", videoIds);
        addSubscribe(model.requestHomeModuleChangeVideoList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(response -> {
                    List<RecommandVideosEntity> result = response.getResult();
                    if (response.isOk() && result != null && result.size() > 0) {
                        videos.clear();
                        item.videoIds = "";
                        for (RecommandVideosEntity video : result) {
                            item.videoIds += (item.videoIds.isEmpty() ? "" : ",") + video.getId();
                            videos.add(new HomeContentVideoItemViewModel(this, video, moduleId));
                        }
                    }
                }, e -> {
                }));
    }
}
