/*
 * Fetches a home category's banner slides and paged video list from AppRepository for the
 * fragment. Slides go out through videoListEvent, and each page becomes HomeContentItemViewModel
 * rows appended to items, all bound to item_home_content_list. currentPage and items carry over
 * between calls: a refresh resets both, and each successful page moves currentPage to the server's
 * page number plus one. Each request ends with finishRefreshEvent (for refreshes),
 * finishLoadMoreEvent and possibly noMoreDataEvent, while isLoading and hasError record the
 * outcome. setVideoType must be called before loading, because every request sends videoType.
 */
package com.ys.resemble.ui.homecontent;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.HomeVideoPageEntry;
import com.ys.resemble.entity.RecommandVideosEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeContentListViewModel extends BaseViewModel<AppRepository> {
    private int videoType;
    /**
     * Page numbers start at 1 and move only by a refresh or a successful answer; each request asks
     * for 20 rows.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    /**
     * isLoading starts true, and both flags change only when a page answer or an error arrives.
     */
    public ObservableField<Boolean> isLoading = new ObservableField<>(true);
    public ObservableField<Boolean> hasError = new ObservableField<>(false);
    public SingleLiveEvent<List<RecommandVideosEntity>> videoListEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishRefreshEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> noMoreDataEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishLoadMoreEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<RecommandVideosEntity> itemClickEvent = new SingleLiveEvent<>();
    public BindingCommand<HomeContentItemViewModel> itemClickCommand;
    public BindingCommand refreshCommand;

    public ObservableList<HomeContentItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<HomeContentItemViewModel> itemBinding = ItemBinding.of((binding, position, item) -> {
        bindItem(binding,position,item);
    });

    public HomeContentListViewModel(@NonNull Application application, AppRepository model) {
        super(application, model);
        itemClickCommand = new BindingCommand<>((HomeContentItemViewModel item) -> {
            handleItemClick(item);
        });

        refreshCommand = new BindingCommand(() -> {
            loadAll();
        });
    }

    private void handleItemClick(HomeContentItemViewModel item){
        // A null item is ignored, so no click event is posted.
        if(item == null) return ;
        // postValue hands the entity over as a pending value, which the fragment's observer then
        // receives.
        itemClickEvent.postValue(item.entity);
    }

    private static void bindItem(ItemBinding binding, int position, HomeContentItemViewModel item) {
        // Every row uses the same layout under variable id 12, so the list has one row type.
        binding.set(12, R.layout.item_home_content_list);
    }

    private void loadAll(){
        // refreshCommand reloads both the slides and page 1 of the list.
        loadSlides();
        loadVideos(true);
    }

    public void loadSlides(){
        Map<String, Object> paramHashMap = new HashMap<>();
        paramHashMap.put("videoType", videoType);
        // The subscription is registered with addSubscribe on the base view model.
        addSubscribe(model.getHomeVideoSlideList(paramHashMap).compose(RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer)
                .subscribe(baseResponse ->
                {
                    onSlidesLoaded(baseResponse);
                }, throwable ->
                {
                    onSlidesError(throwable);
                }));
    }

    private void onSlidesLoaded(BaseResponse<List<RecommandVideosEntity>> response) throws Exception {
        // A null or empty slide result posts nothing, so the banner keeps its previous slides.
        if(response.getResult() != null && response.getResult().size() > 0) {
            videoListEvent.setValue(response.getResult());
        }
    }

    /**
     * A failed slide request changes nothing, and the list state is unaffected.
     */
    private static void onSlidesError(Throwable throwable) throws Exception {

    }

    public void setVideoType(int videoType){
        this.videoType = videoType;
    }

    public void loadVideos(final boolean refresh){
        // A refresh clears the rows before the request is made, so the list stays empty until the
        // answer arrives.
        if(refresh){
            currentPage = 1;
            items.clear();
        }
        Map paramHashMap = new HashMap();
        paramHashMap.put("videoType",videoType);
        paramHashMap.put("curPage",currentPage);
        paramHashMap.put("pageSize",pageSize);
        // The Disposable is registered in onSubscribe rather than from a returned value, because
        // subscribe takes a SingleObserver here.
        model.getHomeVideoList(paramHashMap).compose(RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer).subscribe(new SingleObserver<BaseResponse<HomeVideoPageEntry>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            public void onPageLoaded(BaseResponse<HomeVideoPageEntry> response){
                if (response.isOk() && response.getResult() != null) {
                    // Only a refresh closes the header, while the footer is closed at the end of
                    // every successful answer.
                    if(refresh)
                        finishRefreshEvent.call();
                    isLoading.set(false);
                    hasError.set(false);
                    // The next page comes from the server's pageNum, not a local counter; for
                    // example, an answer with pageNum 3 makes the next pull ask for curPage 4.
                    currentPage = response.getResult().getPageNum() + 1;
                    if(!response.getResult().isHasNextPage()) {
                        noMoreDataEvent.call();
                    }
                    // A null or empty list adds no rows, but the page number has already moved on.
                    if(response.getResult().getList() != null && response.getResult().getList().size() > 0) {
                        for(RecommandVideosEntity item : response.getResult().getList()) {
                            // Each row keeps a reference to this view model together with its
                            // entity.
                            HomeContentItemViewModel vm = new HomeContentItemViewModel(HomeContentListViewModel.this, item);
                            items.add(vm);
                        }
                    }
                    finishLoadMoreEvent.call();
                } else {
                    // A not-ok answer, or one without a page, ends the pull as a failed request does.
                    onError(null);
                }
            }

            @Override
            public void onSuccess(BaseResponse<HomeVideoPageEntry> response) {
                onPageLoaded(response);
            }

            @Override
            public void onError(Throwable e) {
                // On failure currentPage is left as it was, so the next pull-up asks for the same
                // page again; a failed refresh still leaves the rows cleared.
                if(refresh)
                    finishRefreshEvent.call();
                finishLoadMoreEvent.call();
                isLoading.set(false);
                hasError.set(true);
            }
        });
    }

}
