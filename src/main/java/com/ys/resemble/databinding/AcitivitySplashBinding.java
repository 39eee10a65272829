/*
 * Looks up the splash layout's two text views and, when given a SplashViewModel, routes their
 * clicks to its jump and skip commands.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.login.splash.SplashViewModel;

/** Binding of layout acitivity_splash, as the data-binding compiler writes it. */
public class AcitivitySplashBinding extends ViewDataBinding {
    public final TextView tvJump;
    public final TextView tvSkip;

    public AcitivitySplashBinding(View root) {
        super(null, root, 0);
        tvJump = root.findViewById(R.id.tvJump);
        tvSkip = root.findViewById(R.id.tvSkip);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 12 is handled; any other id returns false, telling the caller the
        // variable was not set.
        if (variableId != 12) {
            return false;
        }
        SplashViewModel viewModel = (SplashViewModel) value;
        // A null model clears both listeners, so the previous model's lambdas do not stay
        // attached.
        tvJump.setOnClickListener(viewModel == null ? null : v -> viewModel.jumpCommand.execute());
        tvSkip.setOnClickListener(viewModel == null ? null : v -> viewModel.skipCommand.execute());
        return true;
    }
}
