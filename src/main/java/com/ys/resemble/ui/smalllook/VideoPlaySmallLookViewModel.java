/*
 * Loads the short videos tied to one vod id page by page and reports the outcome to its view
 * through observable flags and one-shot events. loadVodVideoList sends "vod_id" and "pn" and
 * cancels any request still running. On success it clears the caller's list for a refresh,
 * advances pageNum and hands the new items to videoListEvent for the view to append. A page with
 * fewer than 10 items, or an empty page, also ends paging through noMoreDataEvent. The commands
 * either finish the page or reset to page one and fire retryEvent.
 */
package com.ys.resemble.ui.smalllook;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.ShortVideoListEntry;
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

public class VideoPlaySmallLookViewModel extends BaseViewModel<AppRepository> {
    /**
     * Subscription of the request in flight, kept so that the next load can cancel it.
     */
    public Disposable disposable;
    /**
     * Next page to request. The activity sets it from its launch intent, and only a successful
     * load moves it forward.
     */
    public int pageNum = 1;
    public ObservableField<Boolean> emptyShown;
    public ObservableField<Boolean> errorShown;
    public ObservableField<Boolean> loadingShown;
    public SingleLiveEvent<Void> finishRefreshEvent;
    public SingleLiveEvent<Void> noMoreDataEvent;
    public SingleLiveEvent<Void> loadCompleteEvent;
    public SingleLiveEvent<Void> retryEvent;
    public SingleLiveEvent<List<ShortVideoListEntry>> videoListEvent;

    public BindingCommand refreshCommand;
    public BindingCommand loadMoreCommand;

    public VideoPlaySmallLookViewModel(Application application, AppRepository repository) {
        super(application, repository);
        emptyShown = new ObservableField<>(false);
        errorShown = new ObservableField<>(false);
        // Nothing is marked as loading until requestRefresh sets this flag.
        loadingShown = new ObservableField<>(false);
        finishRefreshEvent = new SingleLiveEvent<>();
        noMoreDataEvent = new SingleLiveEvent<>();
        loadCompleteEvent = new SingleLiveEvent<>();

        videoListEvent = new SingleLiveEvent<>();
        retryEvent = new SingleLiveEvent<>();
        // Firing refreshCommand finishes the page through closePage, and loadMoreCommand runs
        // requestRefresh.
        refreshCommand = new BindingCommand<>(this::closePage);

        loadMoreCommand = new BindingCommand<>(this::requestRefresh);

    }

    /**
     * Shows only a toast when the network is unavailable, and ignores taps that
     * AppUtils.isDoubleClick reports as repeats. Otherwise it clears the error state, shows
     * loading, sets pageNum to 1 and fires retryEvent, leaving the observer to start the load.
     */
    private void requestRefresh() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }

        if (!AppUtils.isDoubleClick()) {
            errorShown.set(false);
            loadingShown.set(true);
            pageNum = 1;
            retryEvent.call();
        }

    }


    private void closePage() {
        finish();
    }

    public void loadVodVideoList(int vodId, boolean isRefresh, List<ShortVideoListEntry> videoModelList) {
        // The earlier request is disposed so its late response cannot clear or append to the list
        // after this one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vod_id", vodId);
        // A refresh always asks for page 1, and a load-more asks for pageNum.
        params.put("pn", isRefresh ? 1 : pageNum);

        model.getVodSmallVideoList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<ShortVideoListEntry>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ShortVideoListEntry>> listBaseResponse) {
                        if (listBaseResponse.isOk()) {
                            // The caller's list is cleared only after a refresh succeeds, so a
                            // failed refresh keeps the old items.
                            if (isRefresh) {
                                pageNum = 1;
                                videoModelList.clear();
                                finishRefreshEvent.call();
                            }
                            // pageNum is now one past the page just loaded, for example 2 after a
                            // refresh.
                            pageNum++;
                            if (listBaseResponse.getResult() != null && listBaseResponse.getResult().size() > 0) {
                                errorShown.set(false);
                                emptyShown.set(false);
                                loadingShown.set(false);
                                videoListEvent.setValue(listBaseResponse.getResult());

                                // Ten items count as a full page. A page of 7 is still appended
                                // but also ends load-more, while a page of 10 leaves it open until
                                // an empty page arrives.
                                if (listBaseResponse.getResult().size()<10){
                                    // 全部加载完毕
                                    noMoreDataEvent.call();
                                }


                            } else {
                                // A value of 2 here means the first page came back empty, so the
                                // whole screen shows its empty state.
                                if (pageNum == 2) {
                                    loadingShown.set(false);
                                    errorShown.set(false);
                                    emptyShown.set(true);
                                }
                                if (pageNum >= 2) {
                                    noMoreDataEvent.call();
                                }

                            }
                            // Closes the load-more footer after every successful response, empty
                            // or not.
                            loadCompleteEvent.call();
                        } else {
                            // A non-ok response goes through the same onError path, with the
                            // server's message as the error text.
                            onError(new IllegalStateException(listBaseResponse.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh must close the pull-to-refresh header.
                        if (isRefresh) {
                            finishRefreshEvent.call();
                        }
                        // pageNum moves only on success, so 1 means no page has loaded. If items
                        // are already loaded, they stay visible and only the message is shown.
                        if (pageNum == 1 && videoModelList.size() == 0) {
                            //设置界面状态
                            loadingShown.set(false);
                            emptyShown.set(false);
                            errorShown.set(true);
                        } else {
                            // Closing the footer here stops it from spinning after a failed
                            // load-more.
                            loadCompleteEvent.call();
                            ToastUtils.showShort("网络不可用，请检查网络");
                        }
                    }
                });


    }

}
