/*
 * One option per filter row; a tap runs select, which passes this option's index and label to the
 * matching select method of the channel view model.
 */
package com.ys.resemble.ui.channelcontent;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;

/** An option of a filter row; kind 1 type, 2 area, 3 year, 4 sort. A tap selects it. */
public class FilterOptionItemViewModel {
    protected final ChannelViewModel viewModel;
    public final String label;
    protected final int index;
    private final int kind;
    public ObservableField<Boolean> selected = new ObservableField<>(false);
    public BindingCommand itemClickCommand = new BindingCommand(this::select);

    public FilterOptionItemViewModel(ChannelViewModel viewModel, String label, int index, int kind) {
        this.viewModel = viewModel;
        this.label = label;
        this.index = index;
        this.kind = kind;
    }

    /**
     * Kinds 1, 2 and 3 pick their own row; 4 and any other kind go to the sort row. Subclasses may
     * override this.
     */
    protected void select() {
        if (kind == 1) {
            viewModel.selectType(index, label);
        } else if (kind == 2) {
            viewModel.selectArea(index, label);
        } else if (kind == 3) {
            viewModel.selectYear(index, label);
        } else {
            viewModel.selectSort(index, label);
        }
    }
}
