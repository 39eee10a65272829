/*
 * Holds the midnight home list. requestData fetches the modules of a channel in one call, and
 * buildItems turns them into typed item view models in items, which itemBinding maps to layouts by
 * type string. The loading and empty fields and four single-shot events tell the fragment how to
 * show the page and when to stop refreshing or loading more. Item view models call back into
 * loadHotChangeVideos and loadNewChangeVideos to swap their own batch, and openVideoEvent carries
 * a video for the fragment to open.
 */
package com.ys.resemble.ui.homecontent.midnight;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxUtils;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.HomeMultipleEntry;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.util.AppUtils;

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

public class HomeMidNightMultipleListViewModel extends BaseViewModel<AppRepository> {
    /**
     * Sent as channel_id. The fragment sets it from its arguments before the first request.
     */
    private int resourceType = 0;
    private int pageIndex = 1;
    private int pageSize = 10;
    public SingleLiveEvent<RecommandVideosEntity> openVideoEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> refreshEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> noMoreDataEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
    /**
     * loading starts true, so the page shows its loading state until a response arrives. empty
     * turns true when a request fails or returns no modules.
     */
    public ObservableField<Boolean> loading = new ObservableField<>(true);
    public ObservableField<Boolean> empty = new ObservableField<>(false);
    private List<RecommandVideosEntity> videos = new ArrayList<>();

    public ObservableList<MultiItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<MultiItemViewModel> itemBinding = ItemBinding.of(new OnItemBind<MultiItemViewModel>() {
        @Override
        public void onItemBind(ItemBinding itemBinding, int position, MultiItemViewModel item) {
            // The type string is compared against the ones buildItems gives to the item
            // constructors, for example "TYPE_HOME_VIDEO_HOT", and picks the layout for that item.
            String type = String.valueOf(item.getItemType());
            if (type.equals("TYPE_HOME_VIDEO_SLIDE")) {
                itemBinding.set(12, R.layout.item_home_midnight_multiple_slide);
            } else if (type.equals("TYPE_HOME_VIDEO_IMAGE")) {
                itemBinding.set(12, R.layout.item_home_midnight_multiple_image);
            } else if (type.equals("TYPE_HOME_VIDEO_HOT")) {
                itemBinding.set(12, R.layout.item_home_midnight_multiple_hot);
            } else if (type.equals("TYPE_HOME_VIDEO_NEW")) {
                itemBinding.set(12, R.layout.item_home_midnight_multiple_new);
            } else if (type.equals("TYPE_HOME_VIDEO_CATEGORY")) {
                itemBinding.set(12, R.layout.item_home_midnight_multiple_category);
            } else if (type.equals("TYPE_HOME_VIDEO_NIGHT_BOTTOM")) {
                itemBinding.set(12, R.layout.item_home_midnight_multiple_bottom);
            } else if (type.equals("TYPE_HOME_VIDEO_NIGHT_EXPECT")) {
                itemBinding.set(12, R.layout.item_home_midnight_multiple_expect);
            }
        }
    });
    public BindingCommand refreshCommand = new BindingCommand(() -> {
        refreshData();
    });
    private void refreshData(){
        // Without a network, a short toast is shown and the current items stay.
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        // A quick repeated tap returns early, before anything is cleared.
        if (AppUtils.isDoubleClick()) {
            return;
        }
        // Clearing first shows the loading state over an empty list instead of the previous
        // modules.
        items.clear();
        empty.set(false);
        loading.set(true);
        requestData(true);
    }
    public HomeMidNightMultipleListViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void loadHotChangeVideos(HomeMidNightMultipleItemViewModel item, int moduleId, ObservableList<HomeMidNightVideoItemViewModel> videos, String videoIds) {
        Map<String, Object> map = new HashMap<>();
        // Asks for a batch of 6 from this topic, leaving out the ids currently shown.
        map.put("topic_id", moduleId);
        map.put("psize", 6);
        map.put("not_vod_ids", videoIds);
        model.requestHomeModuleChangeVideoList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<RecommandVideosEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecommandVideosEntity>> listBaseResponse) {
                        if (listBaseResponse.isOk()) {
                           // Only a non-empty ok result replaces the batch. An empty result, a
                           // non-ok response or an error leaves the shown videos and ids as they
                           // were.
                           if(listBaseResponse.getResult()!=null && listBaseResponse.getResult().size()>0){
                               // videos is the item's own bound list, so clearing and refilling it
                               // here updates that item's cells in place.
                               videos.clear();
                            // Rebuilding item.videoIds lets the next change leave out this new
                            // batch; for example, results with ids 5 and 8 give "5,8".
                            item.videoIds = "";
                            for (int i = 0; i < listBaseResponse.getResult().size(); i++) {
                                if (i == (listBaseResponse.getResult().size()-1)) {
                                    item.videoIds = item.videoIds + listBaseResponse.getResult().get(i).getId();
                                } else {
                                    item.videoIds = item.videoIds + listBaseResponse.getResult().get(i).getId() + ",";
                                }
                                videos.add(new HomeMidNightVideoItemViewModel(HomeMidNightMultipleListViewModel.this, listBaseResponse.getResult().get(i)));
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
     * Sends the same request and replaces the batch in the same way as loadHotChangeVideos, but
     * for a module item, filling HomeMidNightNewVideoItemViewModel cells.
     */
    public void loadNewChangeVideos(HomeMidNightModuleItemViewModel item, int moduleId, ObservableList<HomeMidNightNewVideoItemViewModel> videos, String videoIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("topic_id", moduleId);
        map.put("psize", 6);
        map.put("not_vod_ids", videoIds);
        model.requestHomeModuleChangeVideoList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<RecommandVideosEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecommandVideosEntity>> listBaseResponse) {
                        if (listBaseResponse.isOk()) {
                            if(listBaseResponse.getResult()!=null && listBaseResponse.getResult().size()>0){
                                videos.clear();
                                item.videoIds = "";
                                for (int i = 0; i < listBaseResponse.getResult().size(); i++) {
                                    if (i == (listBaseResponse.getResult().size()-1)) {
                                        item.videoIds = item.videoIds + listBaseResponse.getResult().get(i).getId();
                                    } else {
                                        item.videoIds = item.videoIds + listBaseResponse.getResult().get(i).getId() + ",";
                                    }
                                    videos.add(new HomeMidNightNewVideoItemViewModel(HomeMidNightMultipleListViewModel.this, listBaseResponse.getResult().get(i)));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void buildItems(List<HomeMultipleEntry> dataList) {
        List<MultiItemViewModel> tempList = new ArrayList<>();

        // The list always starts with one image item and, after the loop, ends with one bottom
        // item, whatever the data.
        tempList.add(new HomeMidNightTypeItemViewModel(HomeMidNightMultipleListViewModel.this, "TYPE_HOME_VIDEO_IMAGE"));

        // Entry type 6 becomes a hot block, 7 a new block and 9 a category block; other types are
        // dropped. For example, types 6, 3 and 9 give IMAGE, HOT, CATEGORY, BOTTOM.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == 6) {
                tempList.add(new HomeMidNightMultipleItemViewModel(HomeMidNightMultipleListViewModel.this, dataList.get(i), "TYPE_HOME_VIDEO_HOT"));
            } else if (dataList.get(i).getType() == 7) {
                tempList.add(new HomeMidNightModuleItemViewModel(HomeMidNightMultipleListViewModel.this, dataList.get(i), "TYPE_HOME_VIDEO_NEW"));
            } else if (dataList.get(i).getType() == 9) {
                tempList.add(new HomeMidNightCategoryItemViewModel(HomeMidNightMultipleListViewModel.this, dataList.get(i), "TYPE_HOME_VIDEO_CATEGORY"));
            }
        }
        tempList.add(new HomeMidNightBottomItemViewModel(HomeMidNightMultipleListViewModel.this, "TYPE_HOME_VIDEO_NIGHT_BOTTOM"));
        // addAll appends, so a request with isRefresh false adds a second set after the first; a
        // refresh clears items before building.
        items.addAll(tempList);
    }

    public void requestData(boolean isRefresh) {
        // pageIndex is only reset here. The request below always asks for page 1 with up to 100
        // modules in a single call.
        if (isRefresh) {
            pageIndex = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("channel_id", resourceType);
        map.put("psize", 100);
        map.put("pn", 1);
        model.requestHomRecommendeMultipleVideoList(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<HomeMultipleEntry>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<List<HomeMultipleEntry>> response) {
                        // A non-ok response is handled as a failed request below.
                        if (response.isOk()) {
                            if (isRefresh) {
                                // Old items are cleared only after an ok response, so a failed
                                // refresh started from a pull-down keeps the previous list.
                                items.clear();
                                refreshEvent.call();
                            }
                            // loading is turned off and empty reset before the result is checked;
                            // empty is set again if no modules arrived.
                            loading.set(false);
                            empty.set(false);
                            if (response.getResult() != null && response.getResult().size() > 0) {
                                buildItems(response.getResult());
                            } else {
                                empty.set(true);
                                loading.set(false);
                            }
                            // finishEvent fires after every ok response, which ends the fragment's
                            // load-more state.
                            finishEvent.call();
                        } else {
                            // Passes null as the throwable; onError never reads it.
                            onError(null);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The pull-down header stops; items stay as they were.
                        if (isRefresh) {
                            refreshEvent.call();
                        }
                        // On failure, the page switches to its empty state and loading turns off.
                        loading.set(false);
                        empty.set(true);
                    }
                });
    }
}
