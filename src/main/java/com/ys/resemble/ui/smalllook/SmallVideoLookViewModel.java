/*
 * Loads the short-video feed one page at a time and reports the outcome to its view through
 * observable flags and one-shot events. loadVideoList sends the page number as "pn" and cancels
 * any request still running. On success it empties the caller's list for a refresh or keeps it for
 * a load-more, then hands the new items to videoListEvent for the view to append. pageNum holds
 * the next page to ask for and moves only on success. The two commands either finish the page or
 * reset to page one and fire retryEvent, so the observer can start a fresh load.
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

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class SmallVideoLookViewModel extends BaseViewModel<AppRepository> {
    /**
     * Subscription of the request in flight, kept so that the next load can cancel it.
     */
    public Disposable disposable;
    /**
     * Next page to request. It starts at 1 and is advanced after each successful response, so
     * after pages 1 and 2 have loaded it is 3.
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

    public SmallVideoLookViewModel(Application application, AppRepository repository) {
        super(application, repository);
        emptyShown = new ObservableField<>(false);
        errorShown = new ObservableField<>(false);
        // The loading state starts shown and stays until a response or a retry changes the flags.
        loadingShown = new ObservableField<>(true);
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
     * AppUtils.isDoubleClick reports as repeats. It does not fetch anything itself: it clears the
     * error state, shows loading, sets pageNum to 1 and fires retryEvent for the observer to start
     * the load.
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

    public void loadVideoList(boolean isRefresh, List<ShortVideoListEntry> videoModelList) {
        // Only one request runs at a time: the earlier one is disposed so its late response cannot
        // clear or append to the list after this one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        HashMap<String, Object> params = new HashMap<>();
        // A refresh always asks for page 1, and a load-more asks for pageNum, which is 3 after two
        // pages have loaded.
        params.put("pn", isRefresh ? 1 : pageNum);

        model.getSmallVideoList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<ShortVideoListEntry>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ShortVideoListEntry>> listBaseResponse) {
                        // A response that is not ok is handled as a failure.
                        if (listBaseResponse.isOk()) {
                            // The caller's list is cleared only after a refresh succeeds, so a
                            // failed refresh keeps the old items on screen.
                            if (isRefresh) {
                                pageNum = 1;
                                videoModelList.clear();
                                finishRefreshEvent.call();
                            }
                            // After this step pageNum is one past the page just loaded, so a
                            // refresh leaves it at 2.
                            pageNum++;
                            if (listBaseResponse.getResult() != null && listBaseResponse.getResult().size() > 0) {
                                errorShown.set(false);
                                emptyShown.set(false);
                                loadingShown.set(false);
                                videoListEvent.setValue(listBaseResponse.getResult());
                            } else {
                                // A value of 2 here means the first page came back empty, so the
                                // whole screen switches to its empty state.
                                if (pageNum == 2) {
                                    loadingShown.set(false);
                                    errorShown.set(false);
                                    emptyShown.set(true);
                                }
                                // An empty page also marks the list as having no more data, which
                                // stops further load-more calls.
                                if (pageNum >= 2) {
                                    noMoreDataEvent.call();
                                }

                            }
                            // Sent after every successful response, empty or not, so the load-more
                            // footer closes.
                            loadCompleteEvent.call();
                        } else {
                            onError(new IllegalStateException(listBaseResponse.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh closes the pull-down header.
                        if (isRefresh) {
                            finishRefreshEvent.call();
                        }
                        // pageNum moves only on success, so a value of 1 here means no page has
                        // loaded. The full-screen error appears only when nothing is on screen.
                        // Otherwise the loaded items stay and only the message is shown.
                        if (pageNum == 1 && videoModelList.size() == 0) {
                            //设置界面状态
                            loadingShown.set(false);
                            emptyShown.set(false);
                            errorShown.set(true);
                        } else {
                            // Closing load-more here keeps the footer from spinning after a failed
                            // page.
                            loadCompleteEvent.call();
                            ToastUtils.showShort("网络不可用，请检查网络");
                        }
                    }
                });


    }

}
