/*
 * Holds the paging state and view-state flags for a short-video list and loads one page at a time
 * from the repository. loadVideos sends the page number as "pn" and, on success, moves `page`
 * forward, hands only the fetched items to the view through videoListEvent, and sets
 * empty/error/loading plus the one-shot events that stop refresh and load-more indicators.
 * refresh() does not fetch by itself: it resets `page` to 1 and fires reloadEvent, so the view is
 * expected to answer by calling loadVideos. Each request's Disposable is registered with the base
 * ViewModel through addSubscribe.
 */
package com.ys.resemble.ui.smallvideo;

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

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class SmallVideoViewModel extends BaseViewModel<AppRepository> {
    /**
     * Next page number to request; 1 until a load succeeds, and after each successful load it is
     * one past the page just received.
     */
    public int page = 1;

    public ObservableField<Boolean> empty = new ObservableField<>(false);
    public ObservableField<Boolean> error = new ObservableField<>(false);
    /**
     * Starts true so the first load shows the loading state before any response arrives.
     */
    public ObservableField<Boolean> loading = new ObservableField<>(true);

    public SingleLiveEvent<Void> finishRefreshEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> noMoreDataEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishLoadingEvent = new SingleLiveEvent<>();
    /**
     * Carries only the items of the page just fetched; the list passed to loadVideos is cleared on
     * refresh but never filled here.
     */
    public SingleLiveEvent<List<ShortVideoListEntry>> videoListEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> reloadEvent = new SingleLiveEvent<>();

    public SmallVideoViewModel(Application application, AppRepository model) {
        super(application, model);
    }

    // 加载失败，点击重试
    public BindingCommand retryCommand = new BindingCommand<>(() -> refresh());

    /**
     * Runs closePage, which finishes the screen through finish().
     */
    public BindingCommand loadMoreCommand = new BindingCommand<>(() -> closePage());

    /**
     * Either guard returns without touching any state: no network shows a toast, and a repeated
     * tap within AppUtils.isDoubleClick's window is ignored.
     */
    private void refresh() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        } else if(AppUtils.isDoubleClick()){
            return;
        }

        error.set(false);
        loading.set(true);
        // Resetting page here means a failed reload lands in onError with page == 1 and shows the
        // full error state rather than a toast.
        page = 1;
        reloadEvent.call();
    }

    private void closePage() {
        finish();
    }

    public void loadVideos(boolean isRefresh, List<ShortVideoListEntry> list) {
        HashMap<String, Object> params = new HashMap<>();
        // A refresh always asks for page 1, whatever `page` currently holds.
        params.put("pn", isRefresh ? 1 : page);
        // The passed list is cleared and page reset only after a successful refresh, so old items
        // and the page after them stay if the refresh fails.
        model.getSmallVideoList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<ShortVideoListEntry>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the request with the base ViewModel's subscriptions.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ShortVideoListEntry>> listDataResult) {
                        // A response that is not ok is handled as a failure.
                        if (listDataResult.isOk()) {
                            if (isRefresh) {
                                page = 1;
                                list.clear();
                                finishRefreshEvent.call();
                            }
                            // Example: a refresh sets page to 1 and this makes it 2, so the next
                            // load-more sends pn=2.
                            page++;

                            if (listDataResult.getResult() != null && listDataResult.getResult().size() > 0) {
                                error.set(false);
                                empty.set(false);
                                loading.set(false);
                                videoListEvent.setValue(listDataResult.getResult());
                            } else {
                                // page == 2 here means the first page came back empty (page went 1
                                // to 2), so the whole list is shown as empty; an empty later page
                                // only signals that there is no more data.
                                if (page == 2) {
                                    loading.set(false);
                                    error.set(false);
                                    empty.set(true);
                                }
                                if (page >= 2) {
                                    noMoreDataEvent.call();
                                }
                            }
                            finishLoadingEvent.call();
                        } else {
                            onError(new IllegalStateException(listDataResult.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isRefresh) {
                            finishRefreshEvent.call();
                        }
                        // page == 1 means no page has loaded since start or since refresh(), so
                        // the full error view replaces the list; at page 3, for example, the list
                        // stays and only a toast appears.
                        if (page == 1) {
                            loading.set(false);
                            empty.set(false);
                            error.set(true);
                        } else {
                            finishLoadingEvent.call();
                            ToastUtils.showShort("网络错误，请检查网络");
                        }
                    }
                });
    }
}
