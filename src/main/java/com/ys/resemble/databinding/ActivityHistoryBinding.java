/*
 * Binds the watch-history screen to a HistoryViewModel. After unbind, setVariable hands observe
 * actions that copy the title and right-label texts, show or hide the right label and the edit
 * bar, and set the select-all text. rvHistory gets an adapter from itemBinding and historyItems.
 * Four labels run commands: back, the right label, select-all and delete.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.HistoryViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_history, as the data-binding compiler writes it. */
public class ActivityHistoryBinding extends ViewDataBinding {
    public final TextView tvBack;
    public final TextView tvTitle;
    public final TextView tvRight;
    public final RecyclerView rvHistory;
    public final View llEdit;
    public final TextView tvSelectAll;
    public final TextView tvDelete;

    public ActivityHistoryBinding(View root) {
        super(null, root, 0);
        tvBack = root.findViewById(R.id.tvBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvRight = root.findViewById(R.id.tvRight);
        rvHistory = root.findViewById(R.id.rvHistory);
        llEdit = root.findViewById(R.id.llEdit);
        tvSelectAll = root.findViewById(R.id.tvSelectAll);
        tvDelete = root.findViewById(R.id.tvDelete);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // unbind is called before the new model's fields are handed to observe, on every call with
        // id 12.
        unbind();
        HistoryViewModel vm = (HistoryViewModel) value;
        if (vm != null) {
            observe(vm.titleText, () -> tvTitle.setText(vm.titleText.get()));
            observe(vm.rightText, () -> tvRight.setText(vm.rightText.get()));
            // rightTextVisible makes the right label VISIBLE or GONE, and editMode below does the
            // same for llEdit; GONE also gives up the view's layout space.
            observe(vm.rightTextVisible, () -> tvRight.setVisibility(vm.rightTextVisible.get() ? View.VISIBLE : View.GONE));
            observe(vm.editMode, () -> llEdit.setVisibility(vm.editMode.get() ? View.VISIBLE : View.GONE));
            observe(vm.selectAllText, () -> tvSelectAll.setText(vm.selectAllText.get()));
            BindingRecyclerViewAdapters.setAdapter(rvHistory, vm.itemBinding, vm.historyItems, null, null, null, null);
        }
        // A null model removes all four listeners, so commands of an earlier model can no longer
        // run from these labels.
        tvBack.setOnClickListener(vm == null ? null : v -> vm.backOnClick.execute());
        tvRight.setOnClickListener(vm == null ? null : v -> vm.rightTextOnClickCommand.execute());
        tvSelectAll.setOnClickListener(vm == null ? null : v -> vm.selectAllCommand.execute());
        tvDelete.setOnClickListener(vm == null ? null : v -> vm.deleteCommand.execute());
        return true;
    }
}
