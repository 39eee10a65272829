/*
 * Shows one ranking topic as a paged list, first from a per-topic cache and then from the
 * rank-list API. loadData reads the cache stored under the topic id, so setTopicId must run before
 * it; it either shows the cached rows and starts paging at page 2, or calls requestRankList.
 * requestRankList fetches the page held in pageNum, advances pageNum after each ok response,
 * caches only the first page, and drives the loading, empty and error flags plus the one-shot
 * events the view observes. refreshCommand restarts from page 1 after a network check and a
 * repeat-tap check.
 */
package com.ys.resemble.ui.ranklist;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RankVideoEntry;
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
import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.OnItemBind;

public class RankContentListViewModel extends BaseViewModel<AppRepository> {
    /**
     * Sent as topic_id and used in the cache key; it stays 1 until setTopicId is called.
     */
    private int topicId = 1;
    //当前页码
    private int pageNum = 1;
    private int pageSize = 20;

    //界面状态管理者
    public ObservableField<Boolean> isLoading = new ObservableField<Boolean>(true);
    public ObservableField<Boolean> isEmpty = new ObservableField<>(false);//列表为空的布局是否显示
    public ObservableField<Boolean> isError = new ObservableField<>(false);//数据请求错误的布局是否显示

    public SingleLiveEvent<Void> clearNoMoreDataEvent = new SingleLiveEvent<>();
    /**
     * Fired when a refresh replaces the list, and when a first-page request fails.
     */
    public SingleLiveEvent<Void> clearListEvent = new SingleLiveEvent<>();
    /**
     * Fired when an ok response carries no videos, on the first page or a later one.
     */
    public SingleLiveEvent<Void> noMoreDataEvent = new SingleLiveEvent<>();

    /**
     * Fired after each ok response that has a result and after each failure, so the view can end
     * its refresh or load-more state.
     */
    public SingleLiveEvent<Void> loadCompleteEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<RecommandVideosEntity> itemClickEvent = new SingleLiveEvent<>();

    //缓存列表中的数据
    private List<RecommandVideosEntity> cachedVideos = new ArrayList<>();

    //Observable list of items
    public ObservableList<MultiItemViewModel> items = new ObservableArrayList<>();
    //Multi item type
    public ItemBinding<MultiItemViewModel> itemBinding = ItemBinding.of(new OnItemBind<MultiItemViewModel>() {
        @Override
        public void onItemBind(@NonNull ItemBinding itemBinding, int position, MultiItemViewModel item) {
            // The item type is compared as a string: TYPE_RANK_VIDEO_FIRST and
            // TYPE_RANK_VIDEO_NEXT pick different layouts under the same variable id, and any
            // other type sets no layout here.
            String thisItemType = String.valueOf(item.getItemType());

            if (thisItemType.equals("TYPE_RANK_VIDEO_FIRST")) {//第一个item，与后面的item类型分开

                itemBinding.set(12, R.layout.item_rank_content_multiple_first);

            } else if (thisItemType.equals("TYPE_RANK_VIDEO_NEXT")) {

                itemBinding.set(12, R.layout.item_rank_content_multiple_next);

            }
        }
    });

    //刷新命令
    public BindingCommand refreshCommand = new BindingCommand(() -> {
        refreshData();
    });

    private void refreshData(){
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }

        // A request starts only when AppUtils.isDoubleClick() is false, so rapid repeated refreshes
        // send at most one call.
        if (!AppUtils.isDoubleClick()) {
            // Hides the retry layout and shows the loading layout, then asks for page 1 with the
            // list replaced on success.
            isError.set(false);
            isLoading.set(true);

            requestRankList( true, true);
        }
    }

    public RankContentListViewModel(@NonNull Application application, AppRepository repository) {
        super(application, repository);
    }

    /*
    先读缓存，缓存为空或需要刷新时再请求接口
     */
    public void loadData() {
        // The key is per topic, so topic 3 reads CACHE_RANK_MODEL_LIST_3; a null or empty result
        // goes to the request branch below.
        List<RecommandVideosEntity> recommandVideosEntities = SyncCacheUtils.loadList("CACHE_RANK_MODEL_LIST_" + topicId, RecommandVideosEntity.class);
        cachedVideos = recommandVideosEntities;
        if (recommandVideosEntities != null && recommandVideosEntities.size() > 0) {
            
            if(SyncCacheUtils.shouldRefresh() && NetworkUtil.isNetworkAvailable(AppApplication.getInstance())){
                // The cache is not shown, so a failed request shows the retry layout.
                cachedVideos = null;
                requestRankList(true, true);
            } else{
                pageNum = 2;//数据源已经拿到，比如第一页，直接从第2页拿接口
                isLoading.set(false);

                // With pageNum set to 2, addItems tags these cached rows as page 1.
                addItems(cachedVideos, true);
            }
        }else{
            //没有任何数据，不仅要从第一页调用接口，同时也要加载到缓存中
            requestRankList(true, true);
        }
    }
    
    /*
    给成员变量topicId
     */
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /*
    把资源列表转换为item添加到列表
     */
    public void addItems(List<RecommandVideosEntity> recommandVideosEntities, boolean isFirstResource){
        // Each entry becomes a RankVideoItemViewModel of type TYPE_RANK_VIDEO_NEXT, carrying
        // pageNum - 1 as its page, its index in this batch and the batch size; after page 1
        // arrives pageNum is 2, so those rows get page 1. The list must not be null.
        List<MultiItemViewModel> viewModelList = new ArrayList<>();
        for(int i=0;i<recommandVideosEntities.size();i++){
            viewModelList.add(new RankVideoItemViewModel(this, recommandVideosEntities.get(i),
                    "TYPE_RANK_VIDEO_NEXT", pageNum-1, i, recommandVideosEntities.size()));
        }

        // Both branches append, so a caller that wants a fresh list clears items first, as the
        // refresh path in onSuccess does.
        if(isFirstResource){
            items.addAll(viewModelList);
        }else{
            items.addAll(viewModelList);
        }
    }

    /**
     * 网络请求
     */
    public void requestRankList(boolean isRefreshRequest, boolean isFirstError) {
        // A refresh always asks for page 1; otherwise the current pageNum is sent, so load-more
        // calls pass false.
        if (isRefreshRequest) {
            pageNum = 1;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pn", pageNum);
        params.put("topic_id", topicId);

        // The call goes through the shared scheduler and exception transformers and RetryFunction,
        // and its Disposable is handed to addSubscribe.
        model.getRankList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .retryWhen(new RetryFunction())
                .subscribe(new SingleObserver<BaseResponse<RankVideoEntry>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(@NonNull BaseResponse<RankVideoEntry> response) {
                if (response.isOk()) {
                    if (isRefreshRequest) {
                        // Old rows are removed only once the new page has arrived, so a failed
                        // refresh keeps what was on screen.
                        items.clear();
                        clearListEvent.call();
                    }

                    // Incremented before the checks below, so pageNum == 2 means the page just
                    // received was page 1.
                    pageNum++;

                    //请求成功，没任何错误标志的情况下 的resultbean数据是否为空
                    if (response.getResult() != null) {
                        if (response.getResult().getVod_list() != null && response.getResult().getVod_list().size() > 0) {
                            isLoading.set(false);
                            isError.set(false);
                            isEmpty.set(false);

                            addItems(response.getResult().getVod_list(), isRefreshRequest);

                            //第一页数据才缓存
                            if(pageNum == 2) {
                                SyncCacheUtils.markSyncTime();
                                SyncCacheUtils.saveList("CACHE_RANK_MODEL_LIST_" + topicId, response.getResult().getVod_list());
                            }
                        } else {
                            //第一页为空
                            if(pageNum==2) {
                                isEmpty.set(true);
                                isLoading.set(false);
                                isError.set(false);
                            }

                            //上拉加载的话，状态呈现无更多内容
                            if (pageNum >= 2) {
                                noMoreDataEvent.call();
                            }
                        }

                        loadCompleteEvent.call();
                    } else {//result为空时，显示点击重试状态
                        // A null result is treated as a failed list and shows the retry layout.
                        isLoading.set(false);
                        isError.set(true);
                        isEmpty.set(false);

                    }
                } else {
                    // A response that is not ok is handled as a failed request.
                    onError(new Exception(response.getMessage()));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // pageNum only moves on an ok response, so it is still 1 when a first-page request
                // fails; a failed page 2 leaves the list and the flags as they are.
                if (pageNum == 1) {
                    clearListEvent.call();
                }
                loadCompleteEvent.call();

                // The retry layout is shown only when the first page failed, no cached rows were
                // shown, and the caller passed isFirstError.
                if (pageNum == 1 && (cachedVideos == null || cachedVideos.size() == 0) && isFirstError) {//没有缓存数据时显示点击重试状态
                    isLoading.set(false);
                    isError.set(true);
                    isEmpty.set(false);
                }
            }
        });
    }
}
