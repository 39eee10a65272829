/*
 * A list row for one downloaded episode. In the parent's edit mode a tap toggles the row's place
 * in the parent's shared selectedItems collection; otherwise it opens the player with this episode
 * and its sibling episodes.
 */
package com.ys.resemble.ui.mine;

import android.os.Bundle;

import androidx.databinding.ObservableBoolean;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.table.VideoDownloadEntity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.ItemViewModel;

/**
 * One downloaded episode of a title. A tap selects it in edit mode; otherwise it plays, with the
 * title's other episodes as the play list (next and episode buttons shown).
 */
public class SecondItemViewModel extends ItemViewModel<DownloadCompleteSecondViewModel> {
    public final DownloadCompleteSecondViewModel viewModel;
    public final VideoDownloadEntity entity;
    private final List<VideoDownloadEntity> episodes;
    public ObservableBoolean selected = new ObservableBoolean(false);

    public SecondItemViewModel(DownloadCompleteSecondViewModel viewModel, VideoDownloadEntity entity,
                               List<VideoDownloadEntity> episodes) {
        super(viewModel);
        this.viewModel = viewModel;
        this.entity = entity;
        this.episodes = episodes;
    }

    public BindingCommand clickCommand = new BindingCommand(this::click);

    private void click() {
        if (viewModel.isEditMode.get()) {
            // Flips the flag, then adds this row to the parent's selectedItems or removes it, so
            // the two stay in step. The return keeps a tap in edit mode from also starting
            // playback.
            selected.set(!selected.get());
            if (selected.get()) {
                viewModel.selectedItems.add(this);
            } else {
                viewModel.selectedItems.remove(this);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoDownloadEntry", entity);
        // The episodes are copied into an ArrayList because putSerializable needs a Serializable
        // value, and the List interface does not promise one.
        bundle.putSerializable("videoDownloadList", new ArrayList<>(episodes));
        bundle.putBoolean("flag", true);
        viewModel.startActivity(DownloadVideoPlayActivity.class, bundle);
    }
}
