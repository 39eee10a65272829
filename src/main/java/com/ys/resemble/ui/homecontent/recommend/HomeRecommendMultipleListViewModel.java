/*
 * Holds the data and one-shot UI events for one recommend channel's home feed. loadHomeModules
 * fetches up to 100 module entries for channelId, clears and rebuilds items through
 * buildHomeItems, and saves the raw list to a local cache. loadCachedHomeModules shows that cached
 * list first and then always asks the network. buildHomeItems turns each supported module type
 * into a row and ends with a guess-like title row. For fresh data it also starts
 * loadGuessLikeList, which appends paged guess-like rows below the title. The fragment observes
 * the SingleLiveEvents to stop its header and footer, scroll, and open videos, while items and
 * itemBinding feed a data-bound list.
 */
package com.ys.resemble.ui.homecontent.recommend;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;
import com.ys.resemble.util.SyncCacheUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class HomeRecommendMultipleListViewModel extends BaseViewModel<AppRepository> {


    /**
     * Sent as channel_id on module requests and read by the fragment for click reports; it is set
     * from the fragment's arguments.
     */
    public int channelId = 0;


    /**
     * The next guess-like page to request. A refresh load resets it to 1, and every OK response
     * increases it, whether the page was empty or not.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    //条目数量
    public int itemCount = 0;

    //正在加载
    public ObservableField<Boolean> isLoading = new ObservableField<>(true);

    //无数据
    public ObservableField<Boolean> isEmpty = new ObservableField<>(false);

    //全部视频数据
    private List<RecommandVideosEntity> videoList = new ArrayList<>();

    /**
     * One-shot signals the fragment observes. refreshDoneEvent stops the pull-down header,
     * loadDoneEvent and noMoreDataEvent stop the footer, videoClickEvent carries the tapped video,
     * and scrollToTopEvent triggers a scroll.
     */
    public SingleLiveEvent<Void> refreshDoneEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> noMoreDataEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> loadDoneEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<RecommandVideosEntity> videoClickEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> scrollToTopEvent = new SingleLiveEvent<>();

    /**
     * The last list read from the local cache by loadCachedHomeModules.
     */
    private List<HomeMultipleEntry> homeEntries = new ArrayList<>();

    // bindingAdapter封装数据
    public ObservableList<me.goldze.mvvmhabit.base.MultiItemViewModel> items = new ObservableArrayList<>();
    /**
     * Chooses each row's layout from the type string its item was created with, always binding to
     * variable id 12. A type that matches no branch leaves the binding unset.
     */
    public me.tatarka.bindingcollectionadapter2.ItemBinding<me.goldze.mvvmhabit.base.MultiItemViewModel> itemBinding = me.tatarka.bindingcollectionadapter2.ItemBinding.of(new me.tatarka.bindingcollectionadapter2.OnItemBind<me.goldze.mvvmhabit.base.MultiItemViewModel>() {
        @Override
        public void onItemBind(me.tatarka.bindingcollectionadapter2.ItemBinding itemBinding, int position, me.goldze.mvvmhabit.base.MultiItemViewModel item) {
            // The item type is turned into a String so it can be compared with the type names
            // passed to each item's constructor in buildHomeItems and loadGuessLikeList.
            String itemName = String.valueOf(item.getItemType());

            if (itemName.equals("TYPE_HOME_VIDEO_SLIDE")) {//轮播图
                itemBinding.set(12, R.layout.item_home_recommend_multiple_slide);
            } else if (itemName.equals("TYPE_HOME_VIDEO_HOT")) {//热门视频
                itemBinding.set(12, R.layout.item_home_recommend_multiple_hot);
            } else if (itemName.equals("TYPE_HOME_VIDEO_NEW")) {//最新视频
                itemBinding.set(12, R.layout.item_home_recommend_multiple_new);
            } else if (itemName.equals("TYPE_HOME_VIDEO_CATEGORY")) {//TAB区域视频
                itemBinding.set(12, R.layout.item_home_recommend_multiple_category);
            } else if (itemName.equals("TYPE_HOME_VIDEO_MULTIPLE")) {//多个专题
                itemBinding.set(12, R.layout.item_home_recommend_multiple_multiple);
            } else if (itemName.equals("TYPE_HOME_VIDEO_GUSSLIKE")) {// 猜你喜欢视频
                itemBinding.set(12, R.layout.item_home_recommend_multiple_gusslike);
            } else if (itemName.equals("TYPE_HOME_VIDEO_GUSSLIKE_TITLE")) {//猜你喜欢标题
                itemBinding.set(12, R.layout.item_home_recommend_multiple_gusslike_title);
            } else if (itemName.equals("TYPE_HOME_VIDEO_GUSSLIKE_HORIZATION")) {//猜你喜欢横向
                itemBinding.set(12, R.layout.item_home_recommend_multiple_gusslike_horization);
            }
        }
    });

    /**
     * 刷新 Command
     */
    public BindingCommand refreshCommand = new BindingCommand(() -> refreshData());


    /**
     * Backs refreshCommand. With no network it only shows a toast, and repeated taps are ignored.
     */
    private void refreshData() {

        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }

        if (!AppUtils.isDoubleClick()) {
            // Clears the rows and shows the loading state before a full reload. Because the list
            // is empty, onError's items.size() check can then show the empty state.
            isEmpty.set(false);
            isLoading.set(true);
            items.clear();
            //下拉刷新
            loadHomeModules(true,true);
        }
    }



    /**
     * Fires scrollToTopEvent, and the fragment responds by scrolling to row itemCount-1.
     */
    public void requestScrollToTop() {
        scrollToTopEvent.call();
    }




    public HomeRecommendMultipleListViewModel(Application application, AppRepository model) {
        super(application, model);
    }

    /**
     * Must be called before loadHomeModules, because channelId is read when the request parameters
     * are built.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }



    /**
     * 换一换视频列表
     *
     * @param topicId int
     */
    public void loadChangeVideos(final NewVideosItem newVideosItem, int topicId, final ObservableList<VideoItem> videoList, String not_vod_ids, int moduleId) {

        // Asks for 6 videos of the topic and excludes the ids already shown, which are passed in
        // not_vod_ids.
        Map<String, Object> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("psize", 6);
        params.put("not_vod_ids", not_vod_ids);

        model.requestHomeModuleChangeVideoList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<RecommandVideosEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecommandVideosEntity>> response) {
                        // The list is replaced only for an OK response with at least one video. An
                        // empty result, a failed response or an error leaves the current videos
                        // and videoIds as they were.
                        if (response.isOk()) {
                            if (response.getResult() != null && response.getResult().size() > 0) {
                                // videoList here is the parameter, which shadows the field of the
                                // same name, so the caller's observable list is the one cleared
                                // and refilled.
                                videoList.clear();
                                newVideosItem.videoIds = "";
                                // videoIds is rebuilt from the results, separated by commas, with no
                                // comma after the last one. For example, results 5 and 9 give "5,9".
                                for (int i = 0; i < response.getResult().size(); i++) {
                                    if (i == response.getResult().size()-1){
                                        newVideosItem.videoIds =newVideosItem.videoIds+ response.getResult().get(i).getId() ;
                                    }else {
                                        newVideosItem.videoIds =newVideosItem.videoIds+ response.getResult().get(i).getId() +",";
                                    }
                                    videoList.add(new VideoItem(HomeRecommendMultipleListViewModel.this, response.getResult().get(i),moduleId));

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * 数据转换另一种
     * @param entryList
     */
    public void buildHomeItems(List<HomeMultipleEntry> entryList,boolean isCached){
        // Rows are collected first and then added in one addAll. items is appended to, not
        // cleared, so callers that replace the content clear it beforehand.
        List<me.goldze.mvvmhabit.base.MultiItemViewModel> tempList = new ArrayList<>();
        for (int i = 0; i < entryList.size(); i++) {
            // The supported module types are 1, which becomes a slide row only when its block list
            // is non-empty, plus 6 (hot), 7 (new), 8 (multiple) and 11 (horizontal guess-like);
            // any other type is skipped. For example, types 1 with blocks, 6, 99 and 11 give
            // slide, hot and horizontal rows.
            if (entryList.get(i).getType()==1 && entryList.get(i).getBlock_list()!=null && entryList.get(i).getBlock_list().size()>0){//轮播图
                tempList.add(new SlideVideosItem(HomeRecommendMultipleListViewModel.this,entryList.get(i).getBlock_list(),entryList.get(i).getModule_id(),isCached,"TYPE_HOME_VIDEO_SLIDE"));
            }else if (entryList.get(i).getType()==6){//热门视频
                tempList.add(new HotVideosItem(HomeRecommendMultipleListViewModel.this, entryList.get(i), "TYPE_HOME_VIDEO_HOT"));
            }else if (entryList.get(i).getType()==7){//最新视频
                tempList.add(new NewVideosItem(HomeRecommendMultipleListViewModel.this, entryList.get(i), "TYPE_HOME_VIDEO_NEW"));
            }else if (entryList.get(i).getType()==8){ //多个专题
                tempList.add(new MultipleVideosItem(HomeRecommendMultipleListViewModel.this, entryList.get(i), "TYPE_HOME_VIDEO_MULTIPLE"));
            }else if (entryList.get(i).getType()==11){//猜你喜欢横向
                tempList.add(new GuessLikeHorizontalItem(HomeRecommendMultipleListViewModel.this, entryList.get(i), "TYPE_HOME_VIDEO_GUSSLIKE_HORIZATION"));
            }
        }
        // A guess-like title row always ends the module rows, even when no entry matched, so
        // guess-like pages appear beneath it. In the example above, this brings the list to 4
        // rows.
        tempList.add(new GuessLikeTitleItem(HomeRecommendMultipleListViewModel.this,"TYPE_HOME_VIDEO_GUSSLIKE_TITLE"));

        items.addAll(tempList);
        // itemCount is the row count right after the modules and title are added, before any
        // guess-like rows arrive.
        itemCount= items.size();
        if (!isCached){//如果不是使用的缓存
            // Cached builds skip this step because loadCachedHomeModules always follows them with
            // a network load, which builds again and fetches page 1.
            loadGuessLikeList(true);
        }

    }





    public void loadGuessLikeList(boolean isRefresh) {
        // A refresh starts from page 1, while load-more keeps the page left by the previous
        // response.
        if(isRefresh) pageNumber = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("pn", pageNumber);
        model.requestHomRecommendeMultipleGussLikeList(params)
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<RecommandVideosEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecommandVideosEntity>> response) {

                        if (response.isOk()) {
                            // The page advances on every OK response, even an empty one, so the
                            // next load-more asks for the following page.
                            pageNumber++;
                            if (response.getResult() != null && response.getResult().size() > 0) {
                                for (int i = 0; i < response.getResult().size(); i++) {
                                    GuessLikeItem item = new GuessLikeItem(HomeRecommendMultipleListViewModel.this, response.getResult().get(i), "TYPE_HOME_VIDEO_GUSSLIKE");
                                    items.add(item);
                                }
                            }else {
                                // After the increment, pageNumber is one past the page just
                                // requested, so this fires for an empty page 2 or later but not
                                // for an empty first page. For example, if pages 1 and 2 have rows
                                // and page 3 is empty, pageNumber reaches 4 and noMoreDataEvent is
                                // called.
                                if (pageNumber>2){//无更多数据
                                    noMoreDataEvent.call();
                                }
                            }
                            // loadDoneEvent is sent on every path, including a failed response and
                            // onError, so the footer is told to stop each time.
                            loadDoneEvent.call();
                        } else {
                            loadDoneEvent.call();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadDoneEvent.call();
                    }
                });
    }


    /**
     * 刷新首页模块数据 第一种
     * @param isRefresh
     */
    public void loadHomeModules(boolean isRefresh,boolean isShow) {

        // Always asks for page 1 with up to 100 modules for this channel.
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("psize", 100);
        params.put("pn",1);

        // When AppUtils.randomIndex() returns 8, the request also carries a cgi value from
        // AppUtils.getSha1Signature().
        if (AppUtils.randomIndex()==8){
            params.put("cgi",AppUtils.getSha1Signature());
        }

        model.requestHomRecommendeMultipleVideoList(params)
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<HomeMultipleEntry>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<HomeMultipleEntry>> response) {
                        if (response.isOk() && response.getResult() != null && response.getResult().size() > 0) {
                            // A refresh clears all existing rows, including cached and guess-like
                            // ones, before rebuilding; with isRefresh false the new modules are
                            // appended after them.
                            if (isRefresh) {
                                items.clear();
                                refreshDoneEvent.call();

                            }
                            isLoading.set(false);
                            isEmpty.set(false);
                            // Building with isCached false also starts loading guess-like page 1.
                            buildHomeItems(response.getResult(),false);

                            //保存数据到本地
                            SyncCacheUtils.saveList("CACHE_RECOMMEND_LIST",response.getResult());

                        } else {
                            // An OK response with an empty list is shown as empty whatever isShow
                            // is, and the pull-down header stops as on an error.
                            refreshDoneEvent.call();
                            isLoading.set(false);
                            isEmpty.set(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast appears only when the failure comes with no network, while
                        // refreshDoneEvent is sent in every case so the header stops.
                        if (!NetworkUtil.isNetworkAvailable(AppApplication.getInstance())) {
                            ToastUtils.showShort("网络不可用，请检查网络");
                        }
                        refreshDoneEvent.call();
                        // The empty state appears only when no rows are shown (nothing was
                        // cached, or a retry cleared them) and isShow is true.
                        if (items.size() == 0 && isShow) {
                            isLoading.set(false);
                            isEmpty.set(true);
                        }
                    }
                });
    }


    /**
     * Shows cached modules at once when any exist, then always requests fresh ones with isRefresh
     * true, which replaces the cached rows on success.
     */
    public void loadCachedHomeModules(){
        homeEntries= SyncCacheUtils.loadList("CACHE_RECOMMEND_LIST",HomeMultipleEntry.class);
        if (homeEntries!=null && homeEntries.size()>0){
            isLoading.set(false);
            buildHomeItems(homeEntries,true);
        }
        // If this network load fails, any cached rows stay and items.size() is non-zero, so no
        // empty state appears. With no cache and a failure, isShow true shows the empty state.
        loadHomeModules(true,true);
    }


}
