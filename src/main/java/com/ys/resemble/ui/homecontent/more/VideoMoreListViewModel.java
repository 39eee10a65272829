/*
 * Loads a topic's videos page by page for VideoMoreListActivity and holds the row list and the
 * loading, empty and error flags the layout binds to. loadVideoPage keeps pageNumber as the next
 * page to ask for. A refresh resets it to 1 and clears the list once the answer arrives, and each
 * ok response advances it by one. Results and failures go back through single-shot events so the
 * activity can stop its header or footer. The retry command goes through noNetworkEvent, which
 * makes the activity reload page one.
 */
package com.ys.resemble.ui.homecontent.more;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoMoreEntry;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class VideoMoreListViewModel extends ToolbarViewModel<AppRepository> {

    /**
     * Next page to request: it starts at 1 and grows by one for each ok response, empty pages
     * included.
     */
    private int pageNumber = 1;
    //是否显示空页面
    public ObservableField<Boolean> isEmpty = new ObservableField<>(false);
    public ObservableField<Boolean> isError = new ObservableField<>(false);
    /**
     * Starts true, so the loading view shows until the first response or failure.
     */
    public ObservableField<Boolean> isLoading = new ObservableField<>(true);
    //网络可用时重新加载
    public SingleLiveEvent<Void> noNetworkEvent = new SingleLiveEvent<>();
    //下拉操作
    public SingleLiveEvent<Void> refreshEvent = new SingleLiveEvent<>();
    //没有更多数据
    public SingleLiveEvent<Void> loadMoreEndEvent = new SingleLiveEvent<>();
    //加载完成
    public SingleLiveEvent<Void> finishLoadEvent = new SingleLiveEvent<>();
    public ObservableArrayList<VideoItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<VideoItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_video_more_list);

    public VideoMoreListViewModel(@NonNull Application application, AppRepository model) {
        super(application, model);
    }

    //刷新操作
    public BindingCommand refreshCommand = new BindingCommand(() -> {
        checkNetworkAndLoad();
    });

    //网络不佳时，重新加载
    private void checkNetworkAndLoad() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        if (!AppUtils.isDoubleClick()) {
            isError.set(false);
            isLoading.set(true);
            // The activity answers this event with loadVideoPage(true, topic id).
            noNetworkEvent.call();
        }
    }

    //打开视频播放界面
    public void onVideoClick(RecommandVideosEntity videosEntity) {
        if (!AppUtils.isDoubleClick()) {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("id", videosEntity.getId());
            // An is_selected value of 3 opens the small video list; any other value opens the
            // regular detail page, both with the video id under "id".
            if(videosEntity.getIs_selected()==3){
                startActivity(SmallVideoListActivity.class, bundle2);
            }else{
                startActivity(VideoPlayDetailActivity.class, bundle2);
            }
        }

    }

    //首页视频数据获取
    public void loadVideoPage(boolean isRefresh, int videoModuleId) {
        // Only a refresh rewinds the counter; a pull-up sends the current pageNumber.
        if (isRefresh) {
            pageNumber = 1;
        }
        Map<String, Object> params = new HashMap<>();
        // Request keys are "pn" for the page and "topic_id" for the topic.
        params.put("pn", pageNumber);
        params.put("topic_id", videoModuleId);
        model.requestHomeModuleMoreVideoList(params)
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<VideoMoreEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<VideoMoreEntry> response) {
                        // A response that is not ok is handled as a failed request below.
                        if (response.isOk()) {
                            if (isRefresh) {
                                // The old rows are cleared only when the refreshed page arrives,
                                // so they stay on screen while loading and after a failed refresh.
                                items.clear();
                                refreshEvent.call();
                            }
                            // Advanced before the result is checked: after page one it is 2, which
                            // the empty-page test below relies on.
                            pageNumber += 1;
                            // For a null result no flag changes and finishLoadEvent is not fired.
                            if (response.getResult() != null) {
                                //判断全部数据加载完
                                if (response.getResult().getVod_list() != null &&
                                        response.getResult().getVod_list().size() > 0) {
                                    isLoading.set(false);
                                    isError.set(false);
                                    isEmpty.set(false);
                                    for (RecommandVideosEntity video : response.getResult().getVod_list()) {
                                        items.add(new VideoItemViewModel(VideoMoreListViewModel.this, video));
                                    }
                                } else {
                                    //显示空页面
                                    if (pageNumber == 2) {
                                        isLoading.set(false);
                                        isError.set(false);
                                        isEmpty.set(true);
                                    }
                                    //数据加载完事件
                                    if (pageNumber >= 2) {
                                        loadMoreEndEvent.call();
                                    }
                                }
                                // Fired for each non-null result, with or without videos, so the
                                // footer stops.
                                finishLoadEvent.call();
                            }
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Items and pageNumber stay as they were, so the next pull-up repeats the
                        // failed page. The pull-down header or the pull-up footer stops.
                        if (isRefresh) {
                            refreshEvent.call();
                        }
                        // isError is set even when earlier pages are already in items.
                        finishLoadEvent.call();
                        isEmpty.set(false);
                        isError.set(true);
                        isLoading.set(false);
                    }
                });
    }
}
