/*
 * Holds the completed-downloads list. loadItems removes duplicate stream ids, keeps entries whose
 * complete flag is 1, and groups them by id, one DownloadItemViewModel row per id. The select-all
 * command reads its own label to decide whether to select or clear. The delete command removes
 * rows at once and sends one proxy request per stream id. The DAO record and the isEmpty flag
 * change only when the proxy answers.
 */
package com.ys.resemble.ui.mine;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.util.HttpUtil;
import com.ys.resemble.util.StorageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.KLog;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import okhttp3.Response;

public class DownloadCompleteViewModel extends BaseViewModel<AppRepository> {
    /**
     * Both storage labels are set once in the constructor. Nothing in this class refreshes them.
     */
    public ObservableField<String> usedSize = new ObservableField<>();
    public ObservableField<String> availableSize = new ObservableField<>();
    public ObservableBoolean isEditMode = new ObservableBoolean(false);
    public ObservableField<String> selectAllText = new ObservableField<>("全选");
    /**
     * Starts true. loadItems sets it from the row count, and a successful delete response sets it
     * true once items is empty.
     */
    public ObservableField<Boolean> isEmpty = new ObservableField<>(true);
    public ObservableArrayList<DownloadItemViewModel> selectedItems = new ObservableArrayList<>();
    public ObservableArrayList<DownloadItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<DownloadItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_downnload_complete_video);
    public BindingCommand selectAllCommand = new BindingCommand<>(() -> {
        toggleSelectAll();
    });


    public BindingCommand deleteCommand = new BindingCommand<>(() -> {
        deleteSelected();
    });

    private void deleteSelected() {
        for (DownloadItemViewModel item : selectedItems) {
            items.remove(item);
            // One request goes out per entity in the row. A three-entity row sends three requests,
            // and a one-entity row sends one.
            if (item.entities.size() > 1){
                for (int i = 0; i < item.entities.size(); i++) {
                    requestDeleteLink(item.entities.get(i).getStreamid());
                }
            } else {
                requestDeleteLink(item.entities.get(0).getStreamid());
            }
        }
        selectedItems.clear();
        // The label is reset so that the next select-all press selects again.
        selectAllText.set("全选");
        // isEditMode follows the list right away. isEmpty is updated only from the response callback
        // in requestDeleteLink.
        if (items.size() == 0){
            // Edit mode ends as soon as the last row is removed, without waiting for the proxy.
            isEditMode.set(false);
        }
    }

    /**
     * Deletes one download from the proxy, and its record once the proxy has answered.
     */
    public void requestDeleteLink(String streamid) {
        // Same link shape as the detail screen, with the stream id as the resource and type 5.
        String deleteLink = "http://127.0.0.1:" + AppApplication.serverPort + "/download_control?resource=" + streamid + "&type=5";
        KLog.d("zhangsan", "删除链接为：" + deleteLink);
        HttpUtil.get(deleteLink, new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                KLog.d("zhangsan", "get失败：" + e.toString());
            }

            @Override
            public void onResponse(Response response) {
                KLog.d("zhangsan", "成功");
                // On failure the record stays, so it comes back the next time loadItems runs on
                // the history.
                VideoDownloadDao.getInstance().deleteHistory(streamid);
                // items is checked when the response arrives, so isEmpty reflects the rows left at
                // that moment.
                if (items.size() == 0){
                    isEmpty.set(true);
                }
            }
        });
    }

    private void toggleSelectAll(){
        // The mode is decided by the label string. "全选" means nothing is selected yet, and any
        // other label clears the selection.
        if (selectAllText.get().equals("全选")){
            selectedItems.clear();
            for (DownloadItemViewModel item : items) {
                item.selected.set(true);
                selectedItems.add(item);
            }
            selectAllText.set("取消全选");
        } else {
            for (DownloadItemViewModel item : items) {
                item.selected.set(false);
                selectedItems.clear();
            }
            selectAllText.set("全选");
        }
    }

    public DownloadCompleteViewModel(@NonNull Application application, AppRepository model) {
        super(application, model);
        // Used and available storage are formatted into the two labels that the view shows.
        usedSize.set("已用" + StorageUtils.getUsedSize(application) + "，");
        availableSize.set("可用" + StorageUtils.getAvailableSize(application));
    }

    public void loadItems(List<VideoDownloadEntity> entities){
        // The first occurrence of each stream id is kept, and later copies are removed by scanning
        // from the end. For example, [a,b,a,c,b] becomes [a,b,c,b] at i=0 and [a,b,c] at i=1. The
        // caller's list is changed in place.
        for (int i = 0; i < entities.size(); i++) {
            for (int j = entities.size() - 1; j > i; j--) {
                if (entities.get(i).getStreamid().equals(entities.get(j).getStreamid())){
                    entities.remove(j);
                }
            }
        }
        List<VideoDownloadEntity> downloaded = new ArrayList<>();
        // The rows are rebuilt from scratch on every call.
        items.clear();
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getComplete() == 1) {
                downloaded.add(entities.get(i));
            }
        }
        if (downloaded.size() > 0){
            // Entities are grouped by getId, so ids 7, 7 and 9 give two rows, and the first row
            // holds two entities. The rows follow HashMap iteration order, not input order.
            Map<Object, List<VideoDownloadEntity>> entityMap = new HashMap<>();
            for(VideoDownloadEntity instance : downloaded) {
                List<VideoDownloadEntity> currentList = entityMap.get(instance.getId());
                if(currentList == null) {
                    currentList = new ArrayList<>();
                    entityMap.put(instance.getId(), currentList);
                }
                currentList.add(instance);
            }
            for (Map.Entry<Object, List<VideoDownloadEntity>> entry : entityMap.entrySet()) {
                items.add(new DownloadItemViewModel(this, entry.getValue()));
            }
        }
        // An empty input, or one with no complete entries, leaves items empty and sets isEmpty to
        // true.
        isEmpty.set(items.size() == 0);
    }

}
