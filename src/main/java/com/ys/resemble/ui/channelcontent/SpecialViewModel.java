/*
 * Holds the state behind the special list: three flags choose between the loading, error and empty
 * views, an observable list holds one row model per entry, and three single-shot events tell the
 * fragment when to stop its refresh and load-more animations. loadCache first shows any rows saved
 * from an earlier first page and then requests page 1, and requestSpecialList pages on with a
 * counter that each successful response advances. Only a successful first page is written to the
 * cache. Commands bound in the layout open the search screen or retry from page 1.
 */
package com.ys.resemble.ui.channelcontent;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.SpecialList;
import com.ys.resemble.ui.homecontent.videosearch.SearchContentVideoActivity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;
import com.ys.resemble.util.SyncCacheUtils;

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

public class SpecialViewModel extends BaseViewModel<AppRepository> {
    public ObservableField<Boolean> showLoading = new ObservableField<>(true);
    public ObservableField<Boolean> showError = new ObservableField<>(false);
    public ObservableField<Boolean> showEmpty = new ObservableField<>(false);
    public SingleLiveEvent<Void> finishRefreshEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> loadMoreEndEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishLoadEvent = new SingleLiveEvent<>();
    public ObservableList<SpecialItemViewModel> items = new ObservableArrayList<>();
    public BindingCommand searchCommand;
    public BindingCommand refreshCommand;

    /**
     * Number of the next page to request; reset to 1 on refresh and increased after each
     * successful response, even an empty one.
     */
    private int page = 1;
    /**
     * Rows read by loadCache; while it holds any, a failed first page never shows the error view.
     */
    private List<SpecialList> cachedList;
    /**
     * Every row uses the same item layout, whatever its position.
     */
    public me.tatarka.bindingcollectionadapter2.ItemBinding<SpecialItemViewModel> itemBinding = me.tatarka.bindingcollectionadapter2.ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_special_content);
    });

    public SpecialViewModel(Application application, AppRepository model) {
        super(application, model);
        this.searchCommand = new BindingCommand<>(() -> openSearch());
        this.refreshCommand = new BindingCommand<>(() -> refreshData());
    }

    /**
     * Retry path for the error view: it does nothing offline or on a quick second tap, otherwise
     * it puts the loading view back and requests page 1 with isShowError true so a new failure can
     * show the error view again.
     */
    private void refreshData() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        if (AppUtils.isDoubleClick()) return;
        showError.set(false);
        showLoading.set(true);
        page = 1;
        requestSpecialList(true, true);
    }

    private void openSearch() {
        startActivity(SearchContentVideoActivity.class);
    }

    public void loadCache() {
        // Cached rows go in first so the list is not blank while the request runs; a successful
        // refresh clears them for the fresh page, while a failed one leaves them shown.
        cachedList = SyncCacheUtils.loadList("CACHE_SPECIAL_LIST", SpecialList.class);
        if (cachedList != null && cachedList.size() > 0) {
            showLoading.set(false);
            showError.set(false);
            showEmpty.set(false);
            addItems(cachedList);
        }
        requestSpecialList(true, true);
    }

    public void openDetail(SpecialList item) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", item.getId());
        startActivity(SpecialDetailNewActivity.class, bundle);
    }

    public void addItems(List<SpecialList> list) {
        for (SpecialList special : list) {
            items.add(new SpecialItemViewModel(this, special));
        }
    }

    public void requestSpecialList(boolean isShowError, final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("type_id", 2);
        parameters.put("pn", page);
        // type_id is fixed at 2 and pn carries the page; failed attempts go through RetryFunction
        // before onError is reached.
        model.getSpecialNewList(parameters).retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<SpecialList>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<SpecialList>> listBaseResponse) {
                        // A response that is not ok is handled as a failed request.
                        if (listBaseResponse.isOk()) {
                            // Old rows, cached ones included, are cleared only once a good
                            // response has arrived, so a failed refresh keeps them.
                            if (refresh) {
                                items.clear();
                                finishRefreshEvent.call();
                            }
                            // Incremented before the checks below, so page 2 there means page 1
                            // was just loaded: e.g. a refresh with 20 rows goes from 1 to 2 and is
                            // cached, while a load-more on page 2 ends at 3 and is not.
                            page++;
                            if (listBaseResponse.getResult() != null && listBaseResponse.getResult().size() > 0) {
                                showLoading.set(false);
                                showError.set(false);
                                showEmpty.set(false);
                                addItems(listBaseResponse.getResult());
                                if (page == 2) {
                                    SyncCacheUtils.saveList("CACHE_SPECIAL_LIST", listBaseResponse.getResult());
                                }
                            } else {
                                // An empty first page shows the empty view; as page is at least 2
                                // by now, any empty result also fires loadMoreEndEvent.
                                if (page == 2) {
                                    showLoading.set(false);
                                    showError.set(false);
                                    showEmpty.set(true);
                                }
                                if (page >= 2) {
                                    loadMoreEndEvent.call();
                                }
                            }

                            finishLoadEvent.call();
                        } else {
                            onError(new Exception(listBaseResponse.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Page is still 1 only while no page has loaded, so only a failed first
                        // page stops the refresh header; not-ok responses also land here, before
                        // page is incremented.
                        if (page == 1) {
                            finishRefreshEvent.call();
                        }
                        finishLoadEvent.call();
                        // The error view replaces the list only when there were no cached rows and
                        // the caller asked for errors; pull-to-refresh passes false and keeps
                        // whatever is shown.
                        if (page == 1 && (cachedList == null || cachedList.size() == 0) && isShowError) {
                            showLoading.set(false);
                            showError.set(true);
                            showEmpty.set(false);
                        }
                    }
                });

    }

}
