/*
 * Drives a channel browsing screen by loading filter options and a paged video list from the
 * repository and exposing them as observable fields and lists for data binding. loadFilters
 * fetches filter groups, and applyFilterEntries takes the group whose id equals typeId and fills
 * the type, area, year and sort option lists. Each select method stores one filter string, clears
 * the list and calls loadVideos(true). loadVideos sends typeId, the four filter strings and
 * pageNum, then appends the returned items and advances pageNum. The select methods return early
 * while loading is true. SingleLiveEvents tell the view when to stop its refresh and load-more
 * indicators.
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
import com.ys.resemble.entity.ChannnelFilterEntry;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.homecontent.videosearch.SearchContentVideoActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ChannelViewModel extends BaseViewModel<AppRepository> {

    /**
     * Page sent as "pn" in the next request. loadVideos(true) resets it to 1, and every ok
     * response with a non-null result adds 1, even when the page is empty.
     */
    private int pageNum = 1;
    /**
     * Sent as "type_id". It also picks the filter group in applyFilterEntries and the channel
     * label in getFilterSummary.
     */
    public int typeId = 1;
    public ObservableField<String> title = new ObservableField<>();
    /**
     * All four filter strings go into every request as they are. An empty string means no filter:
     * the select methods store "" for the "全部" or "排序" label, and resetAndReload clears all four.
     */
    public String area = "";    //搜索条件地区
    public String type = "";    //搜索条件分类
    public String year = "";    //搜索条件年份
    public String sort = "";    //搜索条件排序

    /**
     * Starts true, and loadVideos(true) sets it to true again. While it is true, every select
     * method returns without doing anything.
     */
    public ObservableField<Boolean> loading = new ObservableField<>(true);
    public ObservableField<Boolean> loadFailed = new ObservableField<>(false);
    /**
     * Starts true. Any filter response or any error sets it to false, and resetAndReload sets it
     * back to true.
     */
    public ObservableField<Boolean> showNoNetwork = new ObservableField<>(true);
    public ObservableField<Boolean> showRefreshLoading = new ObservableField<>(false);   //下拉刷新数据加载中（loading）
    public ObservableField<Boolean> showEmptyResult = new ObservableField<>(false);      //显示无搜索结果
    public ObservableField<String> emptyText = new ObservableField<>("");

    /**
     * The view is signalled after each response that ends a refresh or a load-more.
     * finishLoadMoreEmptyEvent fires when an ok page has no items. resetListEvent fires before a
     * filter change reloads the list.
     */
    public SingleLiveEvent<Void> finishRefreshEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishLoadMoreEmptyEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishLoadMoreEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> resetNoMoreDataEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> resetListEvent = new SingleLiveEvent<>();
    /**
     * Posted by setTypeItems with the index of the selected type option, or 0.
     */
    public SingleLiveEvent<Integer> selectedFilterIndex = new SingleLiveEvent<>();

    //视频列表
    public ObservableList<VideoItemViewModel> videoItems = new ObservableArrayList<>();
    public ItemBinding<VideoItemViewModel> videoItemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_channnel_search_result);
    });
    //筛选头部标签
    public ObservableList<FilterHeaderItemViewModel> filterHeaderItems = new ObservableArrayList<>();
    public ItemBinding<FilterHeaderItemViewModel> filterHeaderItemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_channnel_filter);
    });
    //筛选项（分类）
    public ObservableList<FilterOptionItemViewModel> typeFilterItems = new ObservableArrayList<>();
    public ItemBinding<FilterOptionItemViewModel> typeItemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_channnel_filter_common);
    });
    //筛选项（地区）
    public ObservableList<FilterOptionItemViewModel> areaFilterItems = new ObservableArrayList<>();
    public ItemBinding<FilterOptionItemViewModel> areaItemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_channnel_filter_common);
    });
    //筛选项（年份）
    public ObservableList<FilterOptionItemViewModel> yearFilterItems = new ObservableArrayList<>();
    public ItemBinding<FilterOptionItemViewModel> yearItemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_channnel_filter_common);
    });
    //筛选项（排序）
    public ObservableList<FilterOptionItemViewModel> sortFilterItems = new ObservableArrayList<>();
    public ItemBinding<FilterOptionItemViewModel> sortItemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_channnel_filter_common);
    });
    /**
     * Bound commands: backCommand closes the screen, searchCommand opens the search screen, and
     * retryCommand clears every filter and reloads.
     */
    public BindingCommand backCommand = new BindingCommand<>(this::goBack);


    public BindingCommand searchCommand = new BindingCommand<>(this::startSearchActivity);

    public BindingCommand retryCommand = new BindingCommand<>(this::resetAndReload);


    public ChannelViewModel(Application application, AppRepository model) {
        super(application, model);
    }

    private void startSearchActivity() {
        startActivity(SearchContentVideoActivity.class);
    }

    /**
     * Builds the header text. It starts with a channel label for typeId 1 to 4; any other typeId
     * starts from "". Then type, area, year and sort follow in that order, each with a leading
     * space, and each only when StringUtils.isEmpty returns false for it.
     */
    public String getFilterSummary() {
        String filterDesc = "";
        if (typeId == 1) {
            filterDesc = "电影";
        } else if (typeId == 2) {
            filterDesc = "电视剧";
        } else if (typeId == 3) {
            filterDesc = "综艺";
        } else if (typeId == 4) {
            filterDesc = "动漫";
        }
        filterDesc += StringUtils.isEmpty(type) ? "" : " " + type;
        filterDesc += StringUtils.isEmpty(area) ? "" : " " + area;
        // the sort label is only shown together with a year
        if (!StringUtils.isEmpty(year)) {
            filterDesc += " " + year;
            filterDesc += StringUtils.isEmpty(sort) ? "" : " " + sort;
        }
        return filterDesc;
    }

    /**
     * Rebuilds the type options and posts the selected index. When StringUtils.isEmpty(type) is
     * true, item 0 is selected. Otherwise every item equal to type is selected and the last
     * match's index is posted. If nothing matches, no item is selected and 0 is still posted.
     */
    public void setTypeItems(List<String> data) {
        typeFilterItems.clear();
        int selectedIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            FilterOptionItemViewModel filterOptionItemViewModel = null;
            if (StringUtils.isEmpty(type)) {
                filterOptionItemViewModel = new FilterOptionItemViewModel(this, data.get(i), i, 1);
                if (i == 0) {
                    filterOptionItemViewModel.selected.set(true);
                }
                typeFilterItems.add(filterOptionItemViewModel);
            } else {
                if (data.get(i).equals(type)) {
                    filterOptionItemViewModel = new FilterOptionItemViewModel(this, data.get(i), i, 1);
                    filterOptionItemViewModel.selected.set(true);
                    typeFilterItems.add(filterOptionItemViewModel);
                    selectedIndex = i;
                } else {
                    filterOptionItemViewModel = new FilterOptionItemViewModel(this, data.get(i), i, 1);
                    typeFilterItems.add(filterOptionItemViewModel);
                }
            }
        }
        selectedFilterIndex.setValue(selectedIndex);
    }

    /**
     * Rebuilds the area options with group code 2. Unlike setTypeItems, it marks no option
     * selected, whatever area currently holds.
     */
    public void setAreaItems(List<String> data) {
        areaFilterItems.clear();
        for (int i = 0; i < data.size(); i++) {
            areaFilterItems.add(new FilterOptionItemViewModel(this, data.get(i), i, 2));
        }
    }

    /**
     * Same as setAreaItems, but for years, with group code 3.
     */
    public void setYearItems(List<String> data) {
        yearFilterItems.clear();
        for (int i = 0; i < data.size(); i++) {
            yearFilterItems.add(new FilterOptionItemViewModel(this, data.get(i), i, 3));
        }
    }

    /**
     * Same as setAreaItems, but for sort options, with group code 4.
     */
    public void setSortItems(List<String> data) {
        sortFilterItems.clear();
        for (int i = 0; i < data.size(); i++) {
            sortFilterItems.add(new FilterOptionItemViewModel(this, data.get(i), i, 4));
        }
    }

    /**
     * Returns at once while loading, and also when the tapped option is already selected, so a
     * repeated tap does not reload. Example: options [全部, A, B] with index 0 selected; tapping
     * index 2 selects B, deselects 0 and 1, sets type to "B" and reloads page 1.
     */
    public void selectType(int index, String label) {
        if (loading.get())
            return;
        for (int j = 0; j < typeFilterItems.size(); j++) {
            // continue skips the deselect for the tapped item. An index outside the list matches
            // no item, so every option is deselected and the reload still runs.
            if (index == j) {
                if (!typeFilterItems.get(index).selected.get()) {
                    typeFilterItems.get(index).selected.set(true);
                    continue;
                } else {
                    return;
                }
            }
            typeFilterItems.get(j).selected.set(false);
        }
        if (label.equals("全部")) {
            type = "";
        } else {
            type = label;
        }
        videoItems.clear();
        showEmptyResult.set(false);
        showRefreshLoading.set(true);
        // The view resets its list before the page-1 request goes out.
        resetListEvent.call();
        loadVideos(true);
    }

    /**
     * Same steps as selectType, applied to area.
     */
    public void selectArea(int index, String label) {
        if (loading.get())
            return;
        for (int j = 0; j < areaFilterItems.size(); j++) {
            if (index == j) {
                if (!areaFilterItems.get(index).selected.get()) {
                    areaFilterItems.get(index).selected.set(true);
                    continue;
                } else {
                    return;
                }
            }
            areaFilterItems.get(j).selected.set(false);
        }
        if (label.equals("全部")) {
            area = "";
        } else {
            area = label;
        }
        showEmptyResult.set(false);
        videoItems.clear();
        showRefreshLoading.set(true);
        resetListEvent.call();
        loadVideos(true);
    }

    /**
     * Same steps as selectType, applied to year. Clearing year also drops the sort from
     * getFilterSummary.
     */
    public void selectYear(int index, String label) {
        if (loading.get())
            return;
        for (int j = 0; j < yearFilterItems.size(); j++) {
            if (index == j) {
                if (!yearFilterItems.get(index).selected.get()) {
                    yearFilterItems.get(index).selected.set(true);
                    continue;
                } else {
                    return;
                }
            }
            yearFilterItems.get(j).selected.set(false);
        }
        if (label.equals("全部")) {
            year = "";
        } else {
            year = label;
        }
        showEmptyResult.set(false);
        videoItems.clear();
        showRefreshLoading.set(true);
        resetListEvent.call();
        loadVideos(true);
    }

    /**
     * Same steps as selectType, applied to sort. The label that clears the filter here is "排序",
     * not "全部".
     */
    public void selectSort(int index, String label) {
        if (loading.get())
            return;
        for (int j = 0; j < sortFilterItems.size(); j++) {
            if (index == j) {
                if (!sortFilterItems.get(index).selected.get()) {
                    sortFilterItems.get(index).selected.set(true);
                    continue;
                } else {
                    return;
                }
            }
            sortFilterItems.get(j).selected.set(false);
        }
        if (label.equals("排序")) {
            sort = "";
        } else {
            sort = label;
        }
        showEmptyResult.set(false);
        videoItems.clear();
        showRefreshLoading.set(true);
        resetListEvent.call();
        loadVideos(true);
    }

    /**
     * Shows a toast and stops when the network is unavailable, and ignores a double click. It then
     * clears all four filters and fires the filter request and the page-1 request independently.
     * If setTypeItems runs afterwards, it sees an empty type and selects item 0.
     */
    private void resetAndReload() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        if (AppUtils.isDoubleClick())
            return;
        // The videoItems list is not cleared here; the page-1 success path in loadVideos removes
        // the old items.
        loadFailed.set(false);
        showNoNetwork.set(true);
        area = "";
        type = "";
        year = "";
        sort = "";
        loadFilters();
        loadVideos(true);
    }

    private void goBack() {
        finish();
    }

    /**
     * 打开视频
     */
    public void openVideo(RecommandVideosEntity video) {
        // A quick second tap is ignored, so only one detail screen opens.
        if (AppUtils.isDoubleClick())
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("id", video.getId());
        // Both targets get the video id under "id". is_selected 3 opens SmallVideoListActivity,
        // and every other value opens VideoPlayDetailActivity.
        if (video.getIs_selected() == 3) { //3短视频
            startActivity(SmallVideoListActivity.class, bundle);
        } else {
            startActivity(VideoPlayDetailActivity.class, bundle);
        }
    }


    /**
     * Only entries whose id equals typeId are applied. If none matches, the option lists keep
     * their old contents. If several match, the later one overwrites. The list must not be null,
     * and every group name in a matching entry must be non-null, because equals is called on it.
     * Names other than type, area, year and sort are ignored. filterHeaderItems is cleared but not
     * refilled here.
     */
    public void applyFilterEntries(List<ChannnelFilterEntry> channelFilterInfos) {
        filterHeaderItems.clear();
        for (int index = 0; index < channelFilterInfos.size(); index++) {
            ChannnelFilterEntry channelFilterEntity = channelFilterInfos.get(index);
            if (channelFilterEntity.getId() == typeId) {
                if (channelFilterEntity.getMsg() != null && channelFilterEntity.getMsg().size() > 0) {
                    for (int i = 0; i < channelFilterEntity.getMsg().size(); i++) {
                        if (channelFilterEntity.getMsg().get(i).getName().equals("type")) {
                            setTypeItems(channelFilterEntity.getMsg().get(i).getData());
                        } else if (channelFilterEntity.getMsg().get(i).getName().equals("area")) {
                            setAreaItems(channelFilterEntity.getMsg().get(i).getData());
                        } else if (channelFilterEntity.getMsg().get(i).getName().equals("year")) {
                            setYearItems(channelFilterEntity.getMsg().get(i).getData());
                        } else if (channelFilterEntity.getMsg().get(i).getName().equals("sort")) {
                            setSortItems(channelFilterEntity.getMsg().get(i).getData());
                        }
                    }
                }
            }

        }
    }

    /**
     * With refresh false (load-more), pageNum is kept, so the next page is requested. Example:
     * page 1 returns 20 items, the list is cleared and gets 20 rows, and pageNum becomes 2;
     * loadVideos(false) then sends pn 2 and appends.
     */
    public void loadVideos(final boolean refresh) {
        if (refresh) {
            pageNum = 1;
            loading.set(true);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type_id", typeId);
        params.put("type", type);
        params.put("area", area);
        params.put("year", year);
        params.put("sort", sort);
        params.put("pn", pageNum);

        // retryWhen(RetryFunction) resubscribes on failure before an error reaches onError. The
        // Disposable is passed to addSubscribe in onSubscribe.
        this.model.getSearchVideoList(params).retryWhen(new RetryFunction()).compose(RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer).subscribe(new SingleObserver<BaseResponse<List<RecommandVideosEntity>>>() {
            @Override
            public void onError(Throwable e) {
                showEmptyResult.set(false);
                showNoNetwork.set(false);
                loadFailed.set(true);
                showRefreshLoading.set(false);
                finishRefreshEvent.call();
                finishLoadMoreEvent.call();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResponse<List<RecommandVideosEntity>> baseResponse) {
                if (baseResponse.isOk()) {
                    // A null result ends the callback without changing the list or advancing
                    // pageNum; it only ends the loading, the refresh and the load-more.
                    if (null != baseResponse.getResult()) {
                        // Old items are removed only when the first page arrives, so the list does
                        // not go blank before new data is in.
                        if (pageNum == 1) {
                            videoItems.clear();
                        }
                    } else {
                        showRefreshLoading.set(false);
                        finishRefreshEvent.call();
                        finishLoadMoreEvent.call();
                        return;
                    }
                    // finishRefreshEvent fires only for a refresh, while finishLoadMoreEvent fires
                    // below for every ok result.
                    if (refresh) {
                        finishRefreshEvent.call();
                    }
                    showRefreshLoading.set(false);
                    loadFailed.set(false);
                    if (null != baseResponse.getResult() && baseResponse.getResult().size() > 0) {
                        showEmptyResult.set(false);
                        for (int i = 0; i < baseResponse.getResult().size(); i++) {
                            videoItems.add(new VideoItemViewModel(ChannelViewModel.this, baseResponse.getResult().get(i)));
                        }
                    } else {
                        // An empty first page shows the empty-result state. An empty later page
                        // only signals that there is no more data.
                        if (pageNum == 1) {
                            showRefreshLoading.set(false);
                            showEmptyResult.set(true);
                        }
                        finishLoadMoreEmptyEvent.call();
                    }
                    // Advanced even after an empty page, so the next load-more asks for the
                    // following page.
                    pageNum += 1;
                    finishLoadMoreEvent.call();
                } else {
                    // A not-ok response is shown as an empty result, not as a failure. loadFailed
                    // stays false and pageNum is unchanged.
                    finishRefreshEvent.call();
                    finishLoadMoreEvent.call();
                    showEmptyResult.set(true);
                    showNoNetwork.set(false);
                    loadFailed.set(false);
                    showRefreshLoading.set(false);
                }

            }
        });
    }

    /**
     * On error, shows the failure state. On any success, it clears the failure flags first, then
     * applies the entries only when the response is ok.
     */
    public void loadFilters() {
        this.model.getChannelFilter().retryWhen(new RetryFunction()).compose(RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer).subscribe(new SingleObserver<BaseResponse<List<ChannnelFilterEntry>>>() {
            @Override
            public void onError(Throwable e) {
                showNoNetwork.set(false);
                loadFailed.set(true);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResponse<List<ChannnelFilterEntry>> baseResponse) {
                loadFailed.set(false);
                showNoNetwork.set(false);
                if (baseResponse.isOk())
                    applyFilterEntries(baseResponse.getResult());
            }
        });
    }

}
