/*
 * Wraps one collected video for a list row. The constructor sets the row's icon, title and score
 * or episode status once, based on the entry's type_pid. Two commands then behave differently
 * depending on the parent CollectionViewModel's canDelete flag. In delete mode a tap toggles this
 * row in the parent's selectedItems and keeps the parent's select-all label in step; otherwise a
 * tap opens the video's detail page.
 */
package com.ys.resemble.ui.mine.collection;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.entity.VideoCollectionBeanEntry;
import com.ys.resemble.util.AppUtils;

import me.goldze.mvvmhabit.base.ItemViewModel;
import me.goldze.mvvmhabit.utils.StringUtils;

public class CollectionItemViewModel extends ItemViewModel<CollectionViewModel> {

    public Drawable icon;
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<SpannableString> score = new ObservableField<>();
    public ObservableField<String> status = new ObservableField<>();
    public ObservableField<Boolean> checked = new ObservableField<>(false);
    public VideoCollectionBeanEntry entry;
    public CollectionViewModel viewModel;

    public CollectionItemViewModel(CollectionViewModel vm, VideoCollectionBeanEntry entry) {
        super(vm);
        this.entry = entry;
        viewModel = vm;
        title.set(entry.getVod_name());
        // type_pid values 1, 2, 4 and 3 each pick their own icon; any other value leaves icon
        // null.
        if(entry.getType_pid() == 1) {
            icon = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_video_movie);
        }else if(entry.getType_pid() == 2) {
            icon = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_video_tv);
        }else if(entry.getType_pid() == 4) {
            icon = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_video_comic);
        }else if(entry.getType_pid() == 3) {
            icon = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_video_variety);
        }
        // Only type 1 shows a score, and only when the score string is non-empty. Types 2 and 4
        // show an episode status: an ended show with total 24 gives "24集全", and an ongoing one
        // with serial 10 gives "更新至10集".
        if(entry.getType_pid() == 1) {
            if(!StringUtils.isEmpty(entry.getVod_douban_score())) {
                score.set(AppUtils.formatScore(entry.getVod_douban_score()));
            }
        } else if(entry.getType_pid() == 2 || entry.getType_pid() == 4){
            if(entry.getVod_isend() == 1) {
                status.set(entry.getVod_total() + "集全");
            }else{
                status.set("更新至" + entry.getVod_serial() + "集");
            }
        }else {
            // Type 3 and any unknown type show the collection title; a null title becomes the text
            // "null" through the string concatenation.
            status.set("" +entry.getCollection_new_title());
        }
    }

    /**
     * Despite its name, this handles selection, and only in delete mode. A tap flips checked and
     * adds this row to selectedItems or removes it. The label switches to "取消全选" once every item
     * is selected, and back to "全选" on any deselect.
     */
    public BindingCommand clickCommand = new BindingCommand(() -> {
        if(viewModel.canDelete.get()) {
            checked.set(!checked.get());
            if(checked.get()) {
                viewModel.selectedItems.add(this);
                if(viewModel.items.size() == viewModel.selectedItems.size()) {
                    viewModel.selectAllText.set("取消全选");
                }
            }else {
                viewModel.selectedItems.remove(this);
                viewModel.selectAllText.set("全选");
            }
        }
    });

    /**
     * Opens the detail page by entry id, and only outside delete mode.
     */
    public BindingCommand checkCommand = new BindingCommand(() -> {
        if(!viewModel.canDelete.get()) {
            viewModel.openVideoDetail(entry.getId());
        }
    });
}
