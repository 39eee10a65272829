/*
 * Holds the state and paging for one search result list and turns server results into row
 * ViewModels. loadSearchPage builds a query from the keyword, the optional type filter and the
 * page number, sends it through the repository with retries, converts each result in
 * convertSearchResponse into a row chosen by type_pid, then appends the rows to itemList and
 * updates the empty, error, loading and no-more flags. pageNumber is shared between the two
 * methods: a refresh resets it to 1, and it grows by one after every OK response, so a failed
 * request retries the same page next time. The fragment observes the SingleLiveEvents, and row
 * ViewModels post to the open-video events.
 */
package com.ys.resemble.ui.homecontent.videosearch;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.OnItemBind;

public class HomeContentSearchListViewModel extends BaseViewModel<AppRepository> {


    //标记当前页数
    private int pageNumber = 1;
    /**
     * 是否展示空
     */
    public ObservableBoolean showEmpty = new ObservableBoolean(false);
    /**
     * 是否展示错误
     */
    public ObservableBoolean showError = new ObservableBoolean(false);
    /**
     * 是否显示加载动画
     */
    public ObservableBoolean isLoading = new
            ObservableBoolean(true);
    /**
     * 没有更多数据的标记
     */
    public ObservableBoolean noMoreData = new ObservableBoolean(false);

    /**
     * 打开用户反馈页面
     */
    public SingleLiveEvent<Void> feedbackEvent = new SingleLiveEvent<>();
    /**
     * 刷新时清空列表
     */
    public SingleLiveEvent<Void> refreshResetEvent = new SingleLiveEvent<>();
    /**
     * 没有数据
     */
    public SingleLiveEvent<Void> emptyEvent = new SingleLiveEvent<>();

    /**
     * 加载完成事件
     */
    public SingleLiveEvent<Void> refreshFinishEvent = new SingleLiveEvent<>();


    /**
     * 刷新请求
     */
    public SingleLiveEvent<Void> refreshRequestEvent = new SingleLiveEvent<>();


    /**
     * 打开视频
     */
    public SingleLiveEvent<RecommandVideosEntity> openVideoEvent = new SingleLiveEvent<>();
    /**
     * 视频播放数据
     */
    public SingleLiveEvent<VideoBean> videoBeanEvent = new SingleLiveEvent<>();
    /**
     * 打开视频详情
     */
    public SingleLiveEvent<RecommandVideosEntity> openVideoDetailEvent = new SingleLiveEvent<>();
    /**
     * 打开视频详情选集
     */
    public SingleLiveEvent<RecommandVideosEntity> openVideoPositionEvent = new SingleLiveEvent<>();


    /**
     * Rows from every page accumulate here; the list is cleared only when a refresh response comes
     * back OK.
     */
    public ObservableList<MultiItemViewModel> itemList = new ObservableArrayList<>();
    /**
     * The layout is chosen by comparing the item's string with the four types used in
     * convertSearchResponse. Any other string sets no layout for that row.
     */
    public ItemBinding<MultiItemViewModel> itemBinding = ItemBinding.of(new OnItemBind<MultiItemViewModel>() {
        @Override
        public void onItemBind(ItemBinding itemBinding, int position, MultiItemViewModel item) {
            // The row's type is compared as a string, so it must be one of the four constants
            // convertSearchResponse passes to the row constructors.
            String type = String.valueOf(item.getItemType());
            if (type.equals("TYPE_SEARCH_VIDEO_MOVIE")) {
                itemBinding.set(12, R.layout.item_home_content_search_movie);
            } else if (type.equals("TYPE_SEARCH_VIDEO_TV")) {
                itemBinding.set(12, R.layout.item_home_content_search_tv);
            } else if (type.equals("TYPE_SEARCH_VIDEO_VARIETY")) {
                itemBinding.set(12, R.layout.item_home_content_search_variety);
            } else if (type.equals("TYPE_SEARCH_VIDEO_COMIC")) {
                itemBinding.set(12, R.layout.item_home_content_search_comic);
            }

        }
    });

    public ObservableList<SearchRecommendItemViewModel> recommendItems = new ObservableArrayList<>();
    /**
     * Every recommendation item uses the same layout regardless of position.
     */
    public ItemBinding<SearchRecommendItemViewModel> recommendItemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_home_content_search_recommend_list);
    });

    public BindingCommand refreshCommand;
    public BindingCommand feedbackCommand;
    public BindingCommand dismissNoMoreCommand;

    public HomeContentSearchListViewModel(Application application, AppRepository repository) {
        super(application, repository);
        // Clicks from the layout go through checkNetworkAndRefresh and reach the fragment only as
        // refreshRequestEvent.
        refreshCommand = new BindingCommand(() -> {
            checkNetworkAndRefresh();
        });
        feedbackCommand = new BindingCommand(() -> {
            requestFeedback();
        });
        dismissNoMoreCommand = new BindingCommand(() -> {
            resetNoMoreData();
        });
    }

    /**
     * 重置列表没有更多数据的标记
     */
    private void resetNoMoreData() {
        noMoreData.set(false);
    }

    /**
     * 打开用户反馈页面
     */
    private void requestFeedback() {
        feedbackEvent.call();
    }

    /**
     * 检查网络是否可用，不可用不刷新列表
     * 发布刷新列表事件
     */
    private void checkNetworkAndRefresh() {


        // When the device is offline only a toast is shown; the error, loading and list state are
        // left as they were.
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
        } else if (!AppUtils.isDoubleClick()) {
            // The error page is hidden and the loading animation shown before the fragment's
            // refreshData calls loadSearchPage(true, ...).
            showError.set(false);
            isLoading.set(true);
            refreshRequestEvent.call();
        }
    }


    /**
     * With isRefresh true the request asks for page 1; with false it asks for the current
     * pageNumber, for example pn 3 after two successful loads.
     */
    public void loadSearchPage(boolean isRefresh, int typePid,String keywd) {

        if (pageNumber == 2 && !noMoreData.get()) {
            noMoreData.set(true);
        }
        if (isRefresh) {
            //刷新时从第一页开始
            pageNumber = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("kw", keywd);
        // A type of 0 means no type filter, so the type_pid key is left out of the query.
        if (typePid != 0) {
            map.put("type_pid", typePid);
        }
        map.put("pn", pageNumber);

        if (AppUtils.randomIndex() == 15) {
            map.put("sr", AppUtils.getSha1Signature());
        }
        // Conversion runs in map, after the response arrives, so the old rows stay on screen while
        // a refresh is in flight and remain if it fails.
        model.getSearchList(map)
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .map(baseResponse -> convertSearchResponse(isRefresh,keywd, baseResponse))
                .subscribe(new SingleObserver<BaseResponse<List<MultiItemViewModel>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        //添加到订阅管理
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<MultiItemViewModel>> response) {
                        //关闭错误提示页
                        showError.set(false);
                        //关闭加载动画
                        isLoading.set(false);
                        //请求数据不为空，加载列表
                        if (response.getResult() != null && response.getResult().size() > 0) {
                            showEmpty.set(false);
                            itemList.addAll(response.getResult());
                            // Sets the end marker only for short lists: a first page of 3 rows
                            // gives itemList size 3 and fewer than 20 results, but a list of 5 or
                            // more rows never meets the first test.
                            if (itemList.size() <= 4 && response.getResult().size() < 20) {
                                //设置没有更多数据的标记
                                noMoreData.set(true);
                            }
                        } else {
                            //没有数据
                            emptyEvent.call();
                            // convertSearchResponse has already advanced an OK response's page, so
                            // pageNumber 2 here means the first page came back OK but empty.
                            if (pageNumber == 2) {
                                showEmpty.set(true);
                            } else {
                                showEmpty.set(false);
                            }
                        }
                        //关闭刷新加载动画
                        refreshFinishEvent.call();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including one after RetryFunction gives up, swaps the list
                        // for the error page and still stops the refresh animations.
                        me.goldze.mvvmhabit.utils.KLog.d("tester", "失败数据为：" + e.toString());

                        //关闭空布局
                        showEmpty.set(false);
                        //显示错误提示页
                        showError.set(true);
                        //关闭加载动画
                        isLoading.set(false);
                        //关闭刷新加载动画
                        refreshFinishEvent.call();
                    }
                });
    }
    /**
     * A response that is not OK yields a BaseResponse with no result set and leaves pageNumber
     * unchanged, so onSuccess takes its empty branch.
     */
    private BaseResponse<List<MultiItemViewModel>> convertSearchResponse(boolean isRefresh, String keyword, BaseResponse<List<RecommandVideosEntity>> response) throws Exception {
        BaseResponse<List<MultiItemViewModel>> convertData = new BaseResponse<>();
        if (response.isOk()) {
            // Clearing on the response rather than at request time keeps the previous rows visible
            // until a refresh actually succeeds.
            if (isRefresh) {
                //删除数据
                itemList.clear();
                //刷新reset事件
                refreshResetEvent.call();
            }

            //转换分页集合数据，转化ui格式。
            List<MultiItemViewModel> temp = new ArrayList<>();
            if (response.getResult() != null && response.getResult().size() > 0) {
                for (int i = 0; i < response.getResult().size(); i++) {
                    // Results whose type_pid is outside 1 to 4 are skipped, so a page may yield
                    // fewer rows than the server returned.
                    if (response.getResult().get(i).getType_pid() == 1) {
                        temp.add(new MovieSearchItemViewModel(HomeContentSearchListViewModel.this,
                                response.getResult().get(i), "TYPE_SEARCH_VIDEO_MOVIE", keyword));
                    } else if (response.getResult().get(i).getType_pid() == 2) {
                        temp.add(new TvSearchItemViewModel(HomeContentSearchListViewModel.this,
                                response.getResult().get(i), "TYPE_SEARCH_VIDEO_TV", keyword));
                    } else if (response.getResult().get(i).getType_pid() == 3) {
                        temp.add(new VarietySearchItemViewModel(HomeContentSearchListViewModel.this,
                                response.getResult().get(i), "TYPE_SEARCH_VIDEO_VARIETY", keyword));
                    } else if (response.getResult().get(i).getType_pid() == 4) {
                        temp.add(new ComicSearchItemViewModel(HomeContentSearchListViewModel.this,
                                response.getResult().get(i), "TYPE_SEARCH_VIDEO_COMIC", keyword));
                    }
                }
            }
            // The page advances even when an OK response is empty, so the next load-more asks for
            // the following page.
            pageNumber++;
            convertData.setResult(temp);
        }
        return convertData;
    }
}
