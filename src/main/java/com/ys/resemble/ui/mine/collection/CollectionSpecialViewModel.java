/*
 * Loads the user's topic collections (request type 2) from the repository and wraps each entry in
 * a SpecialCollectionItemViewModel. It also runs select-all and batch deletion over those rows.
 * canDelete is set from outside by the fragment and gates what each row does when tapped.
 * selectedItems is changed both here and by the rows' own toggles. selectedIds is a scratch list:
 * deleteSelected fills it, then deleteCollections reads it. After each load, showLoading,
 * showEmpty and showError are set so that at most one of them is true.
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
import com.ys.resemble.data.local.SpecialCollectionDao;
import com.ys.resemble.entity.SpecialMineCollectionEntry;
import com.ys.resemble.ui.channelcontent.SpecialDetailNewActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CollectionSpecialViewModel extends BaseViewModel<AppRepository> {
    public ObservableBoolean showError = new ObservableBoolean(false);
    /**
     * showLoading starts true, so the loading state shows until the first response or error
     * arrives.
     */
    public ObservableBoolean showLoading = new ObservableBoolean(true);
    public ObservableBoolean showEmpty = new ObservableBoolean(false);
    public ObservableBoolean canDelete = new ObservableBoolean(false);
    /**
     * Besides being displayed, this label is the select-all state. toggleSelectAll compares it
     * with "全选" to decide which way to go.
     */
    public ObservableField<String> selectAllText = new ObservableField<>("全选");
    public List<String> selectedIds = new ArrayList<>();
    public ObservableArrayList<SpecialCollectionItemViewModel> selectedItems = new ObservableArrayList<>();
    public ObservableArrayList<SpecialCollectionItemViewModel> items = new ObservableArrayList<>();
    /**
     * Each row is bound to the item_mine_collection_special layout.
     */
    public ItemBinding<SpecialCollectionItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_mine_collection_special);

    public BindingCommand deleteCommand = new BindingCommand(() -> {
        deleteSelected();
    });
    public BindingCommand selectAllCommand = new BindingCommand(() -> {
        toggleSelectAll();
    });

    public BindingCommand refreshCommand = new BindingCommand(() -> {
        refreshList();
    });

    public CollectionSpecialViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    private void refreshList() {
        loadSpecialCollections();
    }

    /**
     * Selected rows are removed from the screen before the server request is sent; a failed
     * request reloads the list. Ids are stringified, so 57 becomes "57". Delete mode turns off once
     * no rows remain.
     */
    private void deleteSelected() {
        // The list is cleared first so that ids from an earlier delete are not sent again.
        selectedIds.clear();
        for (SpecialCollectionItemViewModel item : selectedItems) {
            items.remove(item);
            selectedIds.add(item.entry.getId() + "");
        }
        // deleteCollections receives a copy of the ids, so its success callback still sees them if
        // selectedIds is cleared by a later delete before the response arrives.
        deleteCollections(new ArrayList<>(selectedIds));
        selectedItems.clear();
        // Nothing is selected after a delete, so the label returns to "全选".
        selectAllText.set("全选");

        // Delete mode turns off only when the whole list has been removed. Otherwise it stays on
        // for further selections.
        if (items.size() == 0)
            canDelete.set(false);
    }

    private void toggleSelectAll() {
        // On the "全选" path, selectedItems is cleared before every row is added, so a row that was
        // already selected is not added twice.
        if (selectAllText.get().equals("全选")) {
            selectedItems.clear();
            for (SpecialCollectionItemViewModel item : items) {
                item.selected.set(true);
                selectedItems.add(item);
            }
            selectAllText.set("取消全选");
        } else {
            // On the other path, every row is unchecked and selectedItems is emptied.
            for (SpecialCollectionItemViewModel item : items) {
                item.selected.set(false);
                selectedItems.clear();
            }
            selectAllText.set("全选");
        }
    }

    public void loadSpecialCollections() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);//收藏类型:1,视频；2,专题
        model.getMineCollectionSpecial(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<SpecialMineCollectionEntry>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<SpecialMineCollectionEntry>> response) {
                        // The dialog is dismissed for every successful response, whatever its
                        // status.
                        dismissDialog();
                        if (response.isOk()) {
                            if (response.getResult() != null && response.getResult().size() > 0) {
                                showEmpty.set(false);
                                showError.set(false);
                                showLoading.set(false);
                                // Old rows are cleared only when new results exist. On an empty
                                // result the old rows stay in items while showEmpty is turned on.
                                items.clear();
                                for (int i = 0; i < response.getResult().size(); i++) {
                                    items.add(new SpecialCollectionItemViewModel(CollectionSpecialViewModel.this, response.getResult().get(i)));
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

    /**
     * The detail screen receives the topic id under the key "id".
     */
    public void openSpecialDetail(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        startActivity(SpecialDetailNewActivity.class, bundle);
    }

    /**
     * The ids are joined with commas: for two ids "3" and "57", idStr becomes "3,57", and an empty
     * list gives "". The values are read from selectedIds by index while ids.size() sets the loop
     * length, so selectedIds must hold at least that many entries.
     */
    public void deleteCollections(final List<String> ids) {
        String idStr = "";
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                idStr += selectedIds.get(i);
            } else {
                idStr += selectedIds.get(i) + ",";
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("topic_ids", idStr);
        model.requestHomeVideoDetailDelCollection(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Each id is parsed back to an int and removed from SpecialCollectionDao.
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        for (String id : ids) {
                            SpecialCollectionDao.getInstance().deleteById(Integer.parseInt(id));
                        }
                    }

                    // On failure the list is reloaded from the server, so rows already removed
                    // from the screen reappear if they still exist there.
                    @Override
                    public void onError(Throwable e) {
                        loadSpecialCollections();
                    }
                });
    }
}
