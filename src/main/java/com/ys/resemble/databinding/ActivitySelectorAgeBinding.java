/*
 * Binds the age picker to a SelectorAgeViewModel. rvAge gets an adapter built from itemBinding and
 * ageItems, and three labels run commands: back runs finishCommand, skip runs navigateCommand and
 * submit runs submitCommand. ivSex is only looked up. A null model sets no adapter and removes the
 * three listeners.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.login.SelectorAgeViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_selector_age, as the data-binding compiler writes it. */
public class ActivitySelectorAgeBinding extends ViewDataBinding {
    public final ImageView ivSex;
    public final RecyclerView rvAge;
    public final TextView tvBack;
    public final TextView tvSkip;
    public final TextView tvSubmit;

    public ActivitySelectorAgeBinding(View root) {
        super(null, root, 0);
        ivSex = root.findViewById(R.id.ivSex);
        rvAge = root.findViewById(R.id.rvAge);
        tvBack = root.findViewById(R.id.tvBack);
        tvSkip = root.findViewById(R.id.tvSkip);
        tvSubmit = root.findViewById(R.id.tvSubmit);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        SelectorAgeViewModel viewModel = (SelectorAgeViewModel) value;
        if (viewModel != null) {
            // The age rows come from ageItems, each laid out per itemBinding; the adapter is set
            // only when a non-null model arrives.
            BindingRecyclerViewAdapters.setAdapter(rvAge, viewModel.itemBinding, viewModel.ageItems, null, null, null, null);
        }
        // With a null model each listener is set to null, which removes any left from an earlier
        // model.
        tvBack.setOnClickListener(viewModel == null ? null : v -> viewModel.finishCommand.execute());
        tvSkip.setOnClickListener(viewModel == null ? null : v -> viewModel.navigateCommand.execute());
        tvSubmit.setOnClickListener(viewModel == null ? null : v -> viewModel.submitCommand.execute());
        return true;
    }
}
