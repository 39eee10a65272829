/*
 * Wires the two buttons of the clear-search-history dialog to the cancel and confirm commands of a
 * SearchContentVideoViewModel.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videosearch.SearchContentVideoViewModel;

/** Binding of layout dialog_search_history_clear, as the data-binding compiler writes it. */
public class DialogSearchHistoryClearBinding extends ViewDataBinding {
    public final TextView tvCancel;
    public final TextView tvConfirm;

    public DialogSearchHistoryClearBinding(View root) {
        super(null, root, 0);
        tvCancel = root.findViewById(R.id.tvCancel);
        tvConfirm = root.findViewById(R.id.tvConfirm);
    }

    /**
     * Typed entry point that forwards to setVariable under id 12.
     */
    public void setViewModel(SearchContentVideoViewModel viewModel) {
        setVariable(12, viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // The model is used without a null check; with null the listeners are still set, and a tap
        // throws when it reads the command.
        SearchContentVideoViewModel vm = (SearchContentVideoViewModel) value;
        tvCancel.setOnClickListener(v -> vm.cancelClearCommand.execute());
        tvConfirm.setOnClickListener(v -> vm.confirmClearCommand.execute());
        return true;
    }
}
