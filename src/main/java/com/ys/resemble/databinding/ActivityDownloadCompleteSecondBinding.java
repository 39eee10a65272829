/*
 * Binds the downloaded-episodes page to a DownloadCompleteSecondViewModel. The same value is also
 * passed to the nested toolbar binding. The edit bar follows isEditMode, and the episode list is
 * fed from the model's items.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.DownloadCompleteSecondViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_download_complete_second, as the data-binding compiler writes it. */
public class ActivityDownloadCompleteSecondBinding extends ViewDataBinding {
    public final LayoutToolbarBinding toolbar;
    public final RecyclerView rvEpisodes;
    public final View llEdit;
    public final TextView tvSelectAll;
    public final TextView tvDelete;

    public ActivityDownloadCompleteSecondBinding(View root) {
        super(null, root, 0);
        toolbar = new LayoutToolbarBinding(root.findViewById(R.id.toolbar));
        rvEpisodes = root.findViewById(R.id.rvEpisodes);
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
        // The toolbar's result is ignored; this binding returns true for id 12 either way.
        toolbar.setVariable(12, value);
        DownloadCompleteSecondViewModel vm = (DownloadCompleteSecondViewModel) value;
        // The label is set once here rather than observed, so it reads 全选 after every bind.
        tvSelectAll.setText("全选");
        if (vm != null) {
            // The select-all and delete bar is shown only while isEditMode is true.
            observe(vm.isEditMode, () -> llEdit.setVisibility(vm.isEditMode.get() ? View.VISIBLE : View.GONE));
            BindingRecyclerViewAdapters.setAdapter(rvEpisodes, vm.itemBinding, vm.items, null, null, null, null);
        }
        // Clicks reach the model's select-all and delete commands; a null model clears both
        // listeners.
        tvSelectAll.setOnClickListener(vm == null ? null : v -> vm.selectAllCommand.execute());
        tvDelete.setOnClickListener(vm == null ? null : v -> vm.deleteCommand.execute());
        return true;
    }
}
