/*
 * Runs a paged list of short videos. Each successful page is appended both to videoEntries, the
 * raw entries handed to the player screen, and to items, the row view models. currentPage holds
 * the next page to ask for. clearListEvent, noMoreEvent and finishLoadingEvent tell the view when
 * to clear its rows, stop paging and end the loading indicator. A refresh restarts from page 1 and
 * clears the old rows only once it succeeds.
 */
package com.ys.resemble.ui.smallvideo;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.ui.smalllook.VideoPlaySmallLookActivity;
import com.ys.resemble.util.AppUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class SmallVideoListViewModel extends BaseViewModel<AppRepository> {
    /**
     * Goes up by one on every OK response, even an empty one. A first page of 10 rows leaves it at
     * 2, so the next load asks for pn 2.
     */
    private int currentPage = 1;

    public ObservableField<Boolean> showLoading = new ObservableField<>(true);
    public ObservableField<Boolean> showError = new ObservableField<>(false);
    public ObservableField<Boolean> showNoMore = new ObservableField<>(false);

    public SingleLiveEvent<Void> clearListEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> noMoreEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishLoadingEvent = new SingleLiveEvent<>();

    /**
     * Kept in the same order as items, row for row, so an index in one list points at the same
     * video in the other.
     */
    public List<ShortVideoListEntry> videoEntries = new ArrayList<>();
    public ObservableList<SmallVideoItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<SmallVideoItemViewModel> itemBinding = ItemBinding.of((itemBinding, position, item) -> SmallVideoListViewModel.bindItem(itemBinding, position, item));

    public BindingCommand refreshCommand = new BindingCommand(() -> {
        refreshWithNetworkCheck();
    });

    public SmallVideoListViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    /**
     * Setting currentPage to 1 before loading means that a failed refresh from this command
     * reaches the currentPage == 1 branch in onError and shows the error view.
     */
    private void refreshWithNetworkCheck() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        if (AppUtils.isDoubleClick())
            return;
        showError.set(false);
        showLoading.set(true);
        currentPage = 1;
        loadVideoList(true);
    }

    /**
     * Every row gets the same layout, whatever its position.
     */
    private static void bindItem(ItemBinding itemBinding, int position, SmallVideoItemViewModel item) {

        itemBinding.set(12, R.layout.item_small_list_content);

    }


    /**
     * The full entry list and current page go to VideoPlaySmallLookActivity. The cast holds because
     * videoEntries is an ArrayList.
     */
    public void openVideo(ShortVideoListEntry entity) {
        if (AppUtils.isDoubleClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("page", currentPage);
        bundle.putInt("id", entity.getVod_id());
        // indexOf returns the first equal entry, or -1 when the entity is not in videoEntries.
        bundle.putInt("position", videoEntries.indexOf(entity));
        bundle.putSerializable("videoListEntryList", (Serializable) videoEntries);
        startActivity(VideoPlaySmallLookActivity.class, bundle);
    }

    public void loadVideoList(final boolean refresh) {
        Map<String, Object> map = new HashMap<>();
        // A refresh asks for page 1 but moves currentPage only once it succeeds, so a failed
        // refresh keeps the shown pages and the page that follows them.
        map.put("pn", refresh ? 1 : currentPage);
        model.getSmallVideoList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<ShortVideoListEntry>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ShortVideoListEntry>> listBaseResponse) {
                        if (listBaseResponse.isOk()) {
                            if (refresh) {
                                // Old rows and the page count are reset only after a refresh
                                // succeeds, so a failed refresh keeps the current list.
                                currentPage = 1;
                                videoEntries.clear();
                                items.clear();
                                clearListEvent.call();
                            }
                            // For example, an empty first page makes currentPage 2, which shows
                            // the no-more view and fires noMoreEvent. An empty later page moves it
                            // from 3 to 4 and only fires noMoreEvent.
                            currentPage++;
                            if (null == listBaseResponse.getResult() || listBaseResponse.getResult().size() <= 0) {
                                if (currentPage == 2) {
                                    showLoading.set(false);
                                    showError.set(false);
                                    showNoMore.set(true);
                                }
                                // After the increment currentPage is always at least 2, so every
                                // empty page fires noMoreEvent.
                                if (currentPage >= 2) {
                                    noMoreEvent.call();
                                }
                            } else {
                                showLoading.set(false);
                                showError.set(false);
                                showNoMore.set(false);
                                // The page is added to both lists in the same order, which keeps
                                // them aligned for openVideo.
                                videoEntries.addAll(listBaseResponse.getResult());
                                for (ShortVideoListEntry entry : listBaseResponse.getResult()) {
                                    items.add(new SmallVideoItemViewModel(SmallVideoListViewModel.this, entry));
                                }
                            }
                            finishLoadingEvent.call();
                        } else {
                            // A response that is not OK takes the same path as a failed request,
                            // so it ends loading and shows the error view when it happens on page
                            // 1.
                            onError(new IllegalStateException(listBaseResponse.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure ends the loading indicator. Only a failure before any page
                        // has loaded shows the error view; later failures leave the list as it is.
                        finishLoadingEvent.call();
                        if (currentPage == 1) {
                            showLoading.set(false);
                            showError.set(true);
                            showNoMore.set(false);
                        }
                    }
                });
    }
}
