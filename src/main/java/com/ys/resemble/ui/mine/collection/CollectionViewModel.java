/*
 * Loads the user's video collections (request type 1, filtered by typePid) and wraps each entry in
 * a CollectionItemViewModel. It also handles select-all and batch deletion. Deleted rows leave the
 * screen at once, while the server request and local deletion follow asynchronously. Both requests
 * register their Disposable through addSubscribe. After each load, showLoading, showEmpty and
 * showError are set so that at most one of them is true.
 */
package com.ys.resemble.ui.mine.collection;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoCollectionDao;
import com.ys.resemble.entity.VideoCollectionBeanEntry;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.util.AppUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CollectionViewModel extends BaseViewModel<AppRepository> {
    /**
     * refreshList and a failed delete both reload with this field. loadVideoCollections has a
     * parameter of the same name and never stores it, so the field must be set separately for
     * refreshes to use the same filter.
     */
    public int typePid = 0;
    public ObservableBoolean showError = new ObservableBoolean(false);
    public ObservableBoolean showLoading = new ObservableBoolean(true);
    public ObservableBoolean showEmpty = new ObservableBoolean(false);
    public ObservableBoolean canDelete = new ObservableBoolean(false);
    public ObservableField<String> selectAllText = new ObservableField<>("全选");
    public List<String> selectedIds = new ArrayList<>();
    public ObservableArrayList<CollectionItemViewModel> selectedItems = new ObservableArrayList<>();

    public ObservableArrayList<CollectionItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<CollectionItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_mine_collection);

    public BindingCommand deleteCommand = new BindingCommand(() -> {
        deleteSelected();
    });

    public BindingCommand selectAllCommand = new BindingCommand(() -> {
        toggleSelectAll();
    });

    public BindingCommand refreshCommand = new BindingCommand(() -> {
        refreshList();
    });

    /**
     * The video detail screen receives the id under the key "id".
     */
    public void openVideoDetail(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        startActivity(VideoPlayDetailActivity.class, bundle);
    }

    public CollectionViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    private void refreshList() {
        loadVideoCollections(typePid);
    }

    private void toggleSelectAll() {
        // The label is the select-all state: "全选" selects every row and switches the label, and
        // any other value unchecks them all and switches it back.
        if (selectAllText.get().equals("全选")) {
            selectedItems.clear();
            for (CollectionItemViewModel item : items) {
                item.checked.set(true);
                selectedItems.add(item);
            }
            selectAllText.set("取消全选");
        } else {
            for (CollectionItemViewModel item : items) {
                item.checked.set(false);
                selectedItems.clear();
            }
            selectAllText.set("全选");
        }
    }

    private void deleteSelected() {
        // Each selected row is removed from items and its id is stringified, so 57 becomes "57". A
        // copy of the ids is then passed on, so clearing selectedIds in a later delete cannot
        // change the list the request callback uses.
        selectedIds.clear();
        for (CollectionItemViewModel item : selectedItems) {
            items.remove(item);
            selectedIds.add(item.entry.getId() + "");
        }
        deleteCollections(new ArrayList<>(selectedIds));
        selectedItems.clear();
        selectAllText.set("全选");

        if (items.size() == 0)
            canDelete.set(false);
    }

    /**
     * 删除收藏
     */
    public void deleteCollections(final List<String> ids) {
        String idStr = "";
        // Example: ids "12", "40" and "7" join to "12,40,7", and an empty list gives "".
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                idStr += ids.get(i);
            } else {
                idStr += ids.get(i) + ",";
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vod_ids", idStr);
        model.requestDelCollectionVideo(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is handed to addSubscribe, so the request is tracked
                        // together with the view model's other subscriptions.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Local rows are deleted only when the server reports ok. On a non-ok
                        // answer the local store keeps them, although they are already gone from
                        // the screen; a failure reloads the list.
                        if (response.isOk()) {
                            for (String id : ids) {
                                VideoCollectionDao.getInstance().delete(Integer.parseInt(id));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reloads the list with the stored typePid, so rows already
                        // removed from the screen come back if the server still has them.
                        loadVideoCollections(typePid);
                    }
                });

    }

    /**
     * 查看视频收藏
     */
    public void loadVideoCollections(final int typePid) {
        Map<String, Object> params = new HashMap<>();
        // "type" is fixed at 1 here, and "type_pid" carries the argument.
        params.put("type", 1);
        params.put("type_pid", typePid);
        // The extra "uvgl" entry from AppUtils.getSha1Signature() is added only when
        // AppUtils.randomIndex() returns 18; on every other call it is left out.
        if (AppUtils.randomIndex() == 18) {
            params.put("uvgl", AppUtils.getSha1Signature());
        }
        model.getVideoCollection(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<VideoCollectionBeanEntry>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<VideoCollectionBeanEntry>> response) {
                        // The dialog is dismissed for every successful response, whatever its
                        // status.
                        dismissDialog();
                        if (response.isOk()) {
                            if (response.getResult() != null && response.getResult().size() > 0) {
                                showEmpty.set(false);
                                showError.set(false);
                                showLoading.set(false);
                                // Old rows are replaced only when new results exist. On an empty
                                // result they stay in items while showEmpty is turned on.
                                items.clear();
                                for (int i = 0; i < response.getResult().size(); i++) {
                                    items.add(new CollectionItemViewModel(CollectionViewModel.this, response.getResult().get(i)));
                                }
                            } else {
                                showEmpty.set(true);
                                showError.set(false);
                                showLoading.set(false);
                            }
                        } else {
                            showEmpty.set(false);
                            showError.set(true);
                            showLoading.set(false);
                        }
                    }

                    // A failed request, including an exception mapped by exceptionTransformer,
                    // shows the error state.
                    @Override
                    public void onError(Throwable e) {
                        showEmpty.set(false);
                        showError.set(true);
                        showLoading.set(false);
                    }
                });
    }
}
