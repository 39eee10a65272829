package com.ys.resemble.ui.mine;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;

/** One preset avatar; the one the user has now starts selected, and a tap selects only this one. */
public class UpdateHeadItemViewModel {
    public final String url;
    public ObservableField<Boolean> selected;

    public BindingCommand clickCommand;

    public UpdateHeadItemViewModel(UpdateHeadViewModel viewModel, String url, String headUrl) {
        this.url = url;
        selected = new ObservableField<>(url.equals(headUrl));
        clickCommand = new BindingCommand(() -> {
            for (UpdateHeadItemViewModel item : viewModel.items) {
                item.selected.set(item == this);
            }
        });
    }
}
