/*
 * Binds the update-head page to an UpdateHeadViewModel. The list of heads is fed through a
 * binding-collection adapter, showEmpty swaps the empty label and the list, and two views forward
 * clicks. The same value is handed on to the nested toolbar binding first.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.UpdateHeadViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_update_head, as the data-binding compiler writes it. */
public class ActivityUpdateHeadBinding extends ViewDataBinding {
    public final LayoutToolbarBinding toolbar;
    public final RecyclerView rvHead;
    public final TextView tvEmpty;
    public final TextView tvSave;

    public ActivityUpdateHeadBinding(View root) {
        super(null, root, 0);
        toolbar = new LayoutToolbarBinding(root.findViewById(R.id.toolbar));
        rvHead = root.findViewById(R.id.rvHead);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvSave = root.findViewById(R.id.tvSave);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        toolbar.setVariable(12, value);
        UpdateHeadViewModel viewModel = (UpdateHeadViewModel) value;
        if (viewModel != null) {
            BindingRecyclerViewAdapters.setAdapter(rvHead, viewModel.itemBinding, viewModel.items, null, null, null, null);
            // The label and the list are always opposite: Boolean.TRUE shows tvEmpty and hides
            // rvHead, while false or null hides the label and shows the list.
            observe(viewModel.showEmpty, () -> {
                boolean empty = Boolean.TRUE.equals(viewModel.showEmpty.get());
                tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                rvHead.setVisibility(empty ? View.GONE : View.VISIBLE);
            });
        }
        // Tapping the empty label runs reloadCommand; a null model clears both listeners.
        tvEmpty.setOnClickListener(viewModel == null ? null : v -> viewModel.reloadCommand.execute());
        tvSave.setOnClickListener(viewModel == null ? null : v -> viewModel.saveCommand.execute());
        return true;
    }
}
