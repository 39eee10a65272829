/*
 * Binds the sex picker to a SelectorSexViewModel using click listeners only. The boy and girl
 * labels run selectBoyCommand and selectGirlCommand, and the skip label runs
 * openDefaultAgeCommand. No field is observed.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.login.SelectorSexViewModel;

/** Binding of layout activity_selector_sex, as the data-binding compiler writes it. */
public class ActivitySelectorSexBinding extends ViewDataBinding {
    public final TextView tvBoy;
    public final TextView tvGirl;
    public final TextView tvSkip;

    public ActivitySelectorSexBinding(View root) {
        super(null, root, 0);
        tvBoy = root.findViewById(R.id.tvBoy);
        tvGirl = root.findViewById(R.id.tvGirl);
        tvSkip = root.findViewById(R.id.tvSkip);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        SelectorSexViewModel viewModel = (SelectorSexViewModel) value;
        // With a null model all three listeners are removed, so taps do nothing until a model is
        // bound again.
        tvBoy.setOnClickListener(viewModel == null ? null : v -> viewModel.selectBoyCommand.execute());
        tvGirl.setOnClickListener(viewModel == null ? null : v -> viewModel.selectGirlCommand.execute());
        tvSkip.setOnClickListener(viewModel == null ? null : v -> viewModel.openDefaultAgeCommand.execute());
        return true;
    }
}
