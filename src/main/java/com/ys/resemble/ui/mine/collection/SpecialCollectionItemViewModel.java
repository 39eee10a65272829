/*
 * Represents one row of the topic collection list. It holds the entry, a "共N部" count label and a
 * selected flag. Both commands check the parent's canDelete. In delete mode a tap toggles this
 * row's selection and keeps the parent's selectedItems and selectAllText in step. Otherwise the
 * open command opens the topic's detail screen.
 */
package com.ys.resemble.ui.mine.collection;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.SpecialMineCollectionEntry;

import me.goldze.mvvmhabit.base.ItemViewModel;

public class SpecialCollectionItemViewModel extends ItemViewModel<CollectionSpecialViewModel> {
    public CollectionSpecialViewModel viewModel;
    public ObservableField<String> episodeCountText = new ObservableField<>();
    public ObservableField<Boolean> selected = new ObservableField<>(false);
    public SpecialMineCollectionEntry entry;

    public BindingCommand toggleCommand = new BindingCommand(() -> {
        toggleSelected();
    });

    public BindingCommand openCommand = new BindingCommand(() -> {
        openDetail();
    });

    private void openDetail() {
        // The detail screen opens only when delete mode is off, so a tap in delete mode does not
        // navigate.
        if (!viewModel.canDelete.get()) {
            viewModel.openSpecialDetail(entry.getId());
        }
    }


    public SpecialCollectionItemViewModel(CollectionSpecialViewModel viewModel, SpecialMineCollectionEntry entry) {
        super(viewModel);
        this.entry = entry;
        this.viewModel = viewModel;
        // Example: an entry whose vod_num is 12 shows "共12部".
        episodeCountText.set("共" + entry.getVod_num() + "部");
    }

    private void toggleSelected() {
        // Outside delete mode a tap changes nothing.
        if (viewModel.canDelete.get()) {
            selected.set(!selected.get());
            if (selected.get()) {
                viewModel.selectedItems.add(this);
                // The label flips to "取消全选" only when every row is selected. For example, with 3
                // rows the third selection flips it.
                if (viewModel.items.size() == viewModel.selectedItems.size())
                    viewModel.selectAllText.set("取消全选");
            } else {
                // Deselecting any row breaks "all selected", so the label returns to "全选".
                viewModel.selectedItems.remove(this);
                viewModel.selectAllText.set("全选");
            }
        }
    }
}
