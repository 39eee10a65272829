/*
 * Binds the invite-record list screen. setVariable passes the view model to the toolbar binding
 * and gives the RecyclerView an adapter built from the model's itemBinding and items. It also
 * drives the empty and retry labels from isEmpty and isError. Tapping the retry label runs
 * refreshCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.share.ExtensionRecordViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_extension_record, as the data-binding compiler writes it. */
public class ActivityExtensionRecordBinding extends ViewDataBinding {
    public final LayoutToolbarBinding include;
    public final RecyclerView rvRecord;
    public final TextView tvEmpty;
    public final TextView tvRetry;

    public ActivityExtensionRecordBinding(View root) {
        super(null, root, 0);
        include = new LayoutToolbarBinding(root.findViewById(R.id.include));
        rvRecord = root.findViewById(R.id.rvRecord);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvRetry = root.findViewById(R.id.tvRetry);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        ExtensionRecordViewModel viewModel = (ExtensionRecordViewModel) value;
        include.setVariable(12, viewModel);
        if (viewModel != null) {
            BindingRecyclerViewAdapters.setAdapter(rvRecord, viewModel.itemBinding, viewModel.items, null, null, null, null);
            // Boolean.TRUE.equals treats a null flag as false, so the label stays GONE until
            // isEmpty holds TRUE; the same rule applies to isError below. The two flags are read
            // independently, so both labels can show at once.
            observe(viewModel.isEmpty, () -> tvEmpty.setVisibility(Boolean.TRUE.equals(viewModel.isEmpty.get()) ? View.VISIBLE : View.GONE));
            observe(viewModel.isError, () -> tvRetry.setVisibility(Boolean.TRUE.equals(viewModel.isError.get()) ? View.VISIBLE : View.GONE));
        }
        // A null view model clears the retry listener instead of leaving one bound to an earlier
        // model.
        tvRetry.setOnClickListener(viewModel == null ? null : v -> viewModel.refreshCommand.execute());
        return true;
    }
}
