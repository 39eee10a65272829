/*
 * Holds the state of the watch-history screen. loadHistory reads entries from VideoLookHistoryDao
 * and wraps each one in a HistoryItemViewModel inside historyItems, which the item layout binds
 * to. The right toolbar text switches edit mode. In edit mode, selectAllCommand ticks or clears
 * every item and fills or empties selectedItems, and deleteCommand removes the selected items from
 * both the list and the DAO. selectedItems is meant to hold only members of historyItems, and
 * every operation that changes it also updates the items' selected flags or drops them.
 */
package com.ys.resemble.ui.mine;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HistoryViewModel extends ToolbarViewModel<AppRepository> {
    //编辑模式
    public ObservableBoolean editMode = new ObservableBoolean(false);
    //全选按钮的文字显示
    public ObservableField<String> selectAllText = new ObservableField<>("全选");

    public SingleLiveEvent<VideoLookHistoryEntry> openEntryEvent = new SingleLiveEvent<>();

    /**
     * Replaced as a whole by each loadHistory call. It is only read there.
     */
    private List<VideoLookHistoryEntry> historyEntries = new ArrayList<>();
    public ObservableArrayList<HistoryItemViewModel> selectedItems = new ObservableArrayList<>();
    public ObservableArrayList<HistoryItemViewModel> historyItems = new ObservableArrayList<>();
    public ItemBinding<HistoryItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_mine_history);
    public HistoryViewModel(Application application, AppRepository model) {
        super(application, model);
        titleText.set("观看历史");
        rightTextVisible.set(true);
        rightText.set("编辑");
    }
    //删除按钮的点击事件
    public BindingCommand deleteCommand = new BindingCommand(() -> {
        deleteSelected();
    });
    /**
     * Each selected item is removed from the shown list and deleted in the DAO, and then the
     * selection is reset. If nothing is left, the right text is hidden and edit mode is turned
     * off.
     */
    private void deleteSelected(){
        for (HistoryItemViewModel model:selectedItems){
            historyItems.remove(model);
            VideoLookHistoryDao.getInstance().deleteHistory(model.entry);
        }
        selectedItems.clear();
        selectAllText.set("全选");
        if(historyItems.size()==0){
            rightTextVisible.set(false);
            editMode.set(false);
        }
    }
    //全选按钮的点击事件
    public BindingCommand selectAllCommand = new BindingCommand(() -> {
        toggleSelectAll();
    });
    private void toggleSelectAll(){
        // The label decides the direction: "全选" selects all, and any other label clears. For
        // example, with 3 items, selecting all leaves 3 entries in selectedItems and the label
        // "取消全选".
        if(selectAllText.get().equals("全选")){
            // Cleared first, so items already selected one by one are not added twice.
            selectedItems.clear();
            for(HistoryItemViewModel model:historyItems){
                model.selected.set(true);
                selectedItems.add(model);
            }
            selectAllText.set("取消全选");
        }else {
            for(HistoryItemViewModel model:historyItems){
                model.selected.set(false);
                selectedItems.clear();
            }
            selectAllText.set("全选");
        }
    }
    //点击标题栏右侧按钮的点击事件
    @Override
    protected void rightTextOnClick() {
        // Leaving edit mode empties the selection and unticks every item. Entering it only changes
        // the label and the flag.
        if(editMode.get()) {
            rightText.set("编辑");
            editMode.set(false);
            selectedItems.clear();
            for(HistoryItemViewModel model:historyItems){
                model.selected.set(false);
            }
        }else{
            rightText.set("取消");
            editMode.set(true);
        }

    }

    public void openEntry(VideoLookHistoryEntry entry){
        // SingleLiveEvent hands the entry to HistoryActivity's observer once. setValue is
        // LiveData's main-thread setter.
        openEntryEvent.setValue(entry);
    }

    public void loadHistory() {
        // The DAO is read synchronously on the calling thread.
        historyEntries = VideoLookHistoryDao.getInstance().queryHistory();
        // The "编辑" text is hidden when there is no history, so edit mode cannot be entered on an
        // empty list.
        if(historyEntries.size()==0){
            rightTextVisible.set(false);
        }else{
            rightTextVisible.set(true);
        }
        // Cleared before rebuilding, so repeated loads do not duplicate rows.
        historyItems.clear();
        for(VideoLookHistoryEntry entry:historyEntries){
            historyItems.add(new HistoryItemViewModel(this,entry));
        }
    }
}
