/*
 * Loads one special by id and fills name and items, each item opening its video by the kind of
 * video. The collect switch calls the server first and writes the device store only when the
 * server agrees, so both stay alike; loadSpecialDetail must run first, since it sets the id the
 * switch uses.
 */
package com.ys.resemble.ui.channelcontent;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxUtils;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.SpecialCollectionDao;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;

import java.util.Collections;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * A special: its name and videos, and whether it is collected, which the device
 * (SpecialCollectionDao) and the server keep alike. retryCommand asks the page to load again.
 */
public class SpecialDetailViewModel extends BaseViewModel<AppRepository> {
    public ObservableField<String> name = new ObservableField<>("");
    public ObservableField<Boolean> showLoading = new ObservableField<>(true);
    public ObservableField<Boolean> showError = new ObservableField<>(false);
    public ObservableField<Boolean> collected = new ObservableField<>(false);
    public ObservableList<VideoItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<VideoItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_channnel_search_result);
    /**
     * retryCommand only fires this; loading again is up to whatever observes it.
     */
    public SingleLiveEvent<Void> reloadEvent = new SingleLiveEvent<>();
    public BindingCommand backCommand = new BindingCommand(this::finish);
    public BindingCommand retryCommand = new BindingCommand(() -> reloadEvent.call());
    public BindingCommand collectCommand = new BindingCommand(this::toggleCollection);
    /**
     * Set by loadSpecialDetail before its request, so collect taps use the last id asked for.
     */
    private int specialId;

    public SpecialDetailViewModel(Application application, AppRepository model) {
        super(application, model);
    }

    public void loadSpecialDetail(int id) {
        specialId = id;
        // Error hidden and loading shown before the request, so a retry clears the earlier error
        // view.
        showError.set(false);
        showLoading.set(true);
        addSubscribe(model.getSpecialDetail(Collections.singletonMap("id", id))
            .compose(RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer)
            .subscribe(response -> {
                showLoading.set(false);
                // A reply that isn't ok shows the error view and leaves name and items as they
                // were.
                if (!response.isOk()) {
                    showError.set(true);
                    return;
                }
                name.set(response.getResult().getName());
                // The collected mark comes from the device store, not from the server reply.
                collected.set(SpecialCollectionDao.getInstance().isExist(id));
                // Cleared before filling so a reload replaces the list instead of doubling it.
                items.clear();
                for (RecommandVideosEntity video : response.getResult().getVod_list()) {
                    items.add(new VideoItemViewModel(video, this::openVideo));
                }
            }, e -> {
                showLoading.set(false);
                showError.set(true);
            }));
    }

    private void toggleCollection() {
        // Removal sends the id as text under topic_ids, adding sends it as a number under
        // topic_id; a network failure only shows a toast and leaves collected unchanged.
        if (Boolean.TRUE.equals(collected.get())) {
            addSubscribe(model.requestHomeVideoDetailDelCollection(Collections.singletonMap("topic_ids", String.valueOf(specialId)))
                .compose(RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer)
                .subscribe(response -> collectionChanged(response, false), e -> ToastUtils.showShort("网络不可用，请检查网络")));
        } else {
            addSubscribe(model.requestHomeVideoDetailCollection(Collections.singletonMap("topic_id", specialId))
                .compose(RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer)
                .subscribe(response -> collectionChanged(response, true), e -> ToastUtils.showShort("网络不可用，请检查网络")));
        }
    }

    private void collectionChanged(BaseResponse<?> response, boolean collect) {
        if (!response.isOk()) {
            ToastUtils.showShort(response.getMessage());
            return;
        }
        // Reached only on an ok reply, so the device store and collected change only when the
        // server accepted; a refused request shows the server's message.
        if (collect) {
            SpecialCollectionDao.getInstance().insert(specialId);
        } else {
            SpecialCollectionDao.getInstance().deleteById(specialId);
        }
        collected.set(collect);
        ToastUtils.showShort(collect ? "收藏成功" : "已取消收藏");
    }

    private void openVideo(RecommandVideosEntity video) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", video.getId());
        // is_selected 3 opens the short-video list, any other value the video detail page; both
        // get the id under "id".
        startActivity(video.getIs_selected() == 3 ? SmallVideoListActivity.class : VideoPlayDetailActivity.class, bundle);
    }
}
