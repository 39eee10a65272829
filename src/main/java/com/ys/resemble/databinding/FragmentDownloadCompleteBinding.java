/*
 * Binds a DownloadCompleteViewModel to the finished-downloads page. The sizes and the select-all
 * label come from text fields, the empty note and the edit bar follow two flags, and the rows
 * reach rvComplete through BindingRecyclerViewAdapters with the model's item binding. The
 * select-all and delete taps run the model's commands. A null model binds no fields and clears
 * both click listeners.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.DownloadCompleteViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout fragment_download_complete, as the data-binding compiler writes it. */
public class FragmentDownloadCompleteBinding extends ViewDataBinding {
    public final RecyclerView rvComplete;
    public final TextView tvEmpty;
    public final TextView tvUsedSize;
    public final TextView tvAvailableSize;
    public final View llEdit;
    public final TextView tvSelectAll;
    public final TextView tvDelete;

    public FragmentDownloadCompleteBinding(View root) {
        super(null, root, 0);
        rvComplete = root.findViewById(R.id.rvComplete);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvUsedSize = root.findViewById(R.id.tvUsedSize);
        tvAvailableSize = root.findViewById(R.id.tvAvailableSize);
        llEdit = root.findViewById(R.id.llEdit);
        tvSelectAll = root.findViewById(R.id.tvSelectAll);
        tvDelete = root.findViewById(R.id.tvDelete);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        DownloadCompleteViewModel vm = (DownloadCompleteViewModel) value;
        // With a null model no field is read, and only the two listeners below are reset, to null.
        if (vm != null) {
            observe(vm.usedSize, () -> tvUsedSize.setText(vm.usedSize.get()));
            observe(vm.availableSize, () -> tvAvailableSize.setText(vm.availableSize.get()));
            // Only Boolean.TRUE shows the empty note; null or false hides it with GONE, so it
            // takes no layout space.
            observe(vm.isEmpty, () -> tvEmpty.setVisibility(Boolean.TRUE.equals(vm.isEmpty.get()) ? View.VISIBLE : View.GONE));
            observe(vm.isEditMode, () -> llEdit.setVisibility(vm.isEditMode.get() ? View.VISIBLE : View.GONE));
            observe(vm.selectAllText, () -> tvSelectAll.setText(vm.selectAllText.get()));
            // The four trailing nulls leave the library call's optional arguments unset.
            BindingRecyclerViewAdapters.setAdapter(rvComplete, vm.itemBinding, vm.items, null, null, null, null);
        }
        tvSelectAll.setOnClickListener(vm == null ? null : v -> vm.selectAllCommand.execute());
        tvDelete.setOnClickListener(vm == null ? null : v -> vm.deleteCommand.execute());
        return true;
    }
}
