/*
 * Holds the views of the settings page and wires them to a SettingViewModel: the log-out row's
 * visibility follows isLogin, and each of three rows forwards its clicks to one command. The same
 * value is handed on to the nested toolbar binding before anything else is bound.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.SettingViewModel;

/** Binding of layout activity_setting, as the data-binding compiler writes it. */
public class ActivitySettingBinding extends ViewDataBinding {
    public final LayoutToolbarBinding toolbar;
    public final TextView tvAgreement;
    public final TextView tvPrivacy;
    public final TextView tvLogout;

    public ActivitySettingBinding(View root) {
        super(null, root, 0);
        toolbar = new LayoutToolbarBinding(root.findViewById(R.id.toolbar));
        tvAgreement = root.findViewById(R.id.tvAgreement);
        tvPrivacy = root.findViewById(R.id.tvPrivacy);
        tvLogout = root.findViewById(R.id.tvLogout);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 12 is handled; any other id returns false and changes nothing.
        if (variableId != 12) {
            return false;
        }
        unbind();
        toolbar.setVariable(12, value);
        SettingViewModel viewModel = (SettingViewModel) value;
        if (viewModel != null) {
            // Registered only for a non-null model, so a null model leaves tvLogout at its last
            // visibility.
            observe(viewModel.isLogin, () -> tvLogout.setVisibility(viewModel.isLogin.get() ? View.VISIBLE : View.GONE));
        }
        // A null model sets each listener to null, so the rows stop responding instead of keeping
        // an old model's command.
        tvAgreement.setOnClickListener(viewModel == null ? null : v -> viewModel.agreementCommand.execute());
        tvPrivacy.setOnClickListener(viewModel == null ? null : v -> viewModel.privacyCommand.execute());
        tvLogout.setOnClickListener(viewModel == null ? null : v -> viewModel.logoutCommand.execute());
        return true;
    }
}
