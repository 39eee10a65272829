/*
 * Pages through the videos of one uploader and exposes them as item view models in videoList for a
 * bound list. Each request sends the current page as "pn" and uploadUserId as "upload_user_id",
 * and uploadUserId is read on every request, so callers set it before the first load. A refresh
 * resets paging to page 1 but clears the list only when a successful response arrives, so old
 * items stay visible until then. The loading, showEmpty and showRetry fields choose which state
 * the layout shows, and the SingleLiveEvents tell the view when to stop its load animation, reset
 * itself or mark that no more data exists.
 */
package com.ys.resemble.ui.mine.upload;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.event.DeleteVideoEvent;
import com.ys.resemble.util.AppUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class UploadVideoViewModel extends BaseViewModel<AppRepository> {
    /**
     * Next page to request: it starts at 1, goes back to 1 on refresh and is incremented after
     * every OK response, including empty ones.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    public int uploadUserId;

    public ObservableField<String> nickname = new ObservableField<>();
    public ObservableField<String> headUrl = new ObservableField<>();
    /**
     * Starts true so the loading state shows before the first response arrives.
     */
    public ObservableField<Boolean> loading = new ObservableField<>(true);
    public ObservableField<Boolean> showEmpty = new ObservableField<>(false);
    public ObservableField<Boolean> showRetry = new ObservableField<>(false);

    public SingleLiveEvent<Void> resetEvent = new SingleLiveEvent<Void>();
    public SingleLiveEvent<Void> finishRefreshEvent = new SingleLiveEvent<Void>();
    public SingleLiveEvent<Void> noMoreEvent = new SingleLiveEvent<Void>();
    public SingleLiveEvent<Void> finishLoadEvent = new SingleLiveEvent<Void>();

    public ObservableList<UploadVideoItemViewModel> videoList = new ObservableArrayList<UploadVideoItemViewModel>();

    public ItemBinding<UploadVideoItemViewModel> itemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_upload_video);
    });

    public UploadVideoViewModel(Application application, AppRepository model) {
        super(application,model);
    }

    public BindingCommand loadMoreCommand = new BindingCommand(() -> {
        loadMore();
    });

    public BindingCommand refreshCommand = new BindingCommand(() -> {
        refresh();
    });

    private void loadMore() {
        loadVideos(false);
    }

    /**
     * Without a network it only shows a toast and leaves every flag as it was, and a repeated tap
     * is dropped; otherwise it hides retry and shows loading before requesting page 1.
     */
    private void refresh() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        if (AppUtils.isDoubleClick()) {
            return;
        }
        showRetry.set(false);
        loading.set(true);
        loadVideos(true);
    }

    /**
     * Posts the id on RxBus so other subscribers can react, then closes this screen.
     */
    public void deleteVideo(int id){
        RxBus.getDefault().post(new DeleteVideoEvent(id));
        finish();
    }

    /**
     * Appends in response order, and each item gets this view model as well as its entity.
     */
    public void addVideos(List<RecommandVideosEntity> datas) {

        for (int i = 0; i < datas.size(); i++) {
            videoList.add(new UploadVideoItemViewModel(this, datas.get(i)));
        }

    }

    public void loadVideos(boolean isRefresh) {

        // Reset before the params are built, so a refresh always requests page 1 whatever pages
        // were loaded before.
        if (isRefresh) {
            pageNum = 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pn", pageNum);
        params.put("upload_user_id", uploadUserId);


        model.getSearchVideoList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<RecommandVideosEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base view model instead of being kept
                        // here.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecommandVideosEntity>> response) {
                        // If isOk() is false, no flag changes and no event fires, including
                        // finishLoadEvent.
                        if (response.isOk()) {
                            if (isRefresh) {
                                videoList.clear();
                                resetEvent.call();
                            }
                            // After this increment pageNum is at least 2, so an empty page always
                            // fires noMoreEvent; pageNum == 2 means the empty page was page 1,
                            // which shows the empty layout. Example: refresh sends pn 1, gets an
                            // empty list, pageNum becomes 2, so empty view and noMoreEvent; an
                            // empty pn 3 makes pageNum 4 and fires only noMoreEvent.
                            pageNum++;
                            if (response.getResult() != null && response.getResult().size() > 0) {
                                loading.set(false);
                                showRetry.set(false);
                                showEmpty.set(false);
                                addVideos(response.getResult());
                            } else {
                                //首页无数据时显示空布局
                                if (pageNum == 2) {
                                    loading.set(false);
                                    showRetry.set(false);
                                    showEmpty.set(true);
                                }
                                if (pageNum >= 2) {
                                    //数据加载完时调用
                                    noMoreEvent.call();
                                }
                            }
                            finishLoadEvent.call();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure stops the load animation and shows the retry state instead
                        // of the empty one; pageNum is not advanced, so the next load asks for the
                        // same page.
                        finishLoadEvent.call();
                        loading.set(false);
                        showRetry.set(true);
                        showEmpty.set(false);
                    }
                });
    }

}
