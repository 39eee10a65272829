package com.ys.resemble.ui.mine;

import android.os.Bundle;

import androidx.databinding.ObservableBoolean;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.table.VideoDownloadEntity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.ItemViewModel;

/**
 * One downloaded title of the completed tab, with the episodes of it that are on the device. A tap
 * selects it in edit mode; otherwise a title of several episodes opens its episode list and a
 * single episode plays.
 */
public class DownloadItemViewModel extends ItemViewModel<DownloadCompleteViewModel> {
    public final DownloadCompleteViewModel viewModel;
    public final List<VideoDownloadEntity> entities;
    public ObservableBoolean selected = new ObservableBoolean(false);

    public DownloadItemViewModel(DownloadCompleteViewModel viewModel, List<VideoDownloadEntity> entities) {
        super(viewModel);
        this.viewModel = viewModel;
        this.entities = entities;
    }

    public String getInfo() {
        return entities.size() > 1 ? "已下载" + entities.size() + "个视频" : entities.get(0).getLastName();
    }

    public BindingCommand clickCommand = new BindingCommand(this::click);

    private void click() {
        if (viewModel.isEditMode.get()) {
            selected.set(!selected.get());
            if (selected.get()) {
                viewModel.selectedItems.add(this);
            } else {
                viewModel.selectedItems.remove(this);
            }
            return;
        }
        Bundle bundle = new Bundle();
        if (entities.size() > 1) {
            bundle.putSerializable("entityList", new ArrayList<>(entities));
            viewModel.startActivity(DownloadCompleteSecondActivity.class, bundle);
        } else {
            bundle.putSerializable("videoDownloadEntry", entities.get(0));
            bundle.putSerializable("videoDownloadList", new ArrayList<>(entities));
            viewModel.startActivity(DownloadVideoPlayActivity.class, bundle);
        }
    }
}
