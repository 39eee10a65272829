/*
 * Backs the detail list of one completed title. loadEntities makes one SecondItemViewModel row per
 * entity and titles the page from the first entity. The toolbar's right text switches edit mode.
 * selectAll marks every row as selected, and deleteSelected removes the selected rows. For each
 * removed row, deleteSelected asks the local proxy to drop the stream, deletes the DAO record and
 * finally posts one DownloadRefreshEvent.
 */
package com.ys.resemble.ui.mine;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.event.DownloadRefreshEvent;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.HttpUtil;

import java.io.IOException;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import okhttp3.Response;

public class DownloadCompleteSecondViewModel extends ToolbarViewModel<AppRepository> {
    /**
     * Changed only by rightTextOnClick in this class.
     */
    public ObservableBoolean isEditMode = new ObservableBoolean(false);
    /**
     * Holds rows from items. deleteSelected iterates it while removing from items, which is a
     * separate list.
     */
    public ObservableArrayList<SecondItemViewModel> selectedItems = new ObservableArrayList<>();
    public ObservableArrayList<SecondItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<SecondItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_download_complete_second);
    public BindingCommand deleteCommand = new BindingCommand<>(() -> {
        deleteSelected();
    });

    public BindingCommand selectAllCommand = new BindingCommand<>(() -> {
        selectAll();
    });

    private void selectAll(){
        // Cleared first so that repeated presses do not add a row twice.
        selectedItems.clear();
        for (SecondItemViewModel item : items) {
            item.selected.set(true);
            selectedItems.add(item);
        }
    }


    private void deleteSelected() {
        for (SecondItemViewModel item : selectedItems) {
            items.remove(item);
            String deleteLink = "http://127.0.0.1:" + AppApplication.serverPort + "/download_control?resource="
                    + item.entity.getStreamid() + "&type=5";
            requestDownloadControl(deleteLink);
            // The record is deleted right away, whatever the HTTP result.
            // DownloadCompleteViewModel, in contrast, deletes only from the response callback.
            VideoDownloadDao.getInstance().deleteHistory(item.entity);
        }
        // Cleared after the loop so the list is not changed while it is iterated.
        selectedItems.clear();
        // Posted once per delete command, even when nothing was selected.
        RxBus.getDefault().post(new DownloadRefreshEvent());
    }

    public DownloadCompleteSecondViewModel(@NonNull Application application, AppRepository model) {
        super(application, model);
        rightTextVisible.set(true);
        // The label doubles as the mode indicator. It reads "删除" outside edit mode and "取消" inside
        // it.
        rightText.set("删除");
    }

    @Override
    protected void rightTextOnClick() {
        super.rightTextOnClick();
        // Leaving edit mode also empties the selection and unticks every row, so a later delete
        // starts from nothing.
        if (isEditMode.get()){
            rightText.set("删除");
            isEditMode.set(false);
            selectedItems.clear();
            for (SecondItemViewModel item : items) {
                item.selected.set(false);
            }
        } else {
            rightText.set("取消");
            isEditMode.set(true);
        }
    }

    /**
     * The request is not awaited. Both the success and the failure of the request are only logged.
     */
    public void requestDownloadControl(String link) {
        KLog.d("zhangsan", "下载链接为：" + link);
        HttpUtil.get(link, new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                KLog.d("zhangsan", "get失败：" + e.toString());
            }

            @Override
            public void onResponse(Response response) {
                KLog.d("zhangsan", "成功");
            }
        });
    }

    /**
     * entities must hold at least one element. Each row gets its own entity plus the whole list.
     */
    public void loadEntities(List<VideoDownloadEntity> entities){
        titleText.set(entities.get(0).getName());
        for (int j = 0; j < entities.size(); j++) {
            items.add(new SecondItemViewModel(this, entities.get(j), entities));
        }
    }
}
