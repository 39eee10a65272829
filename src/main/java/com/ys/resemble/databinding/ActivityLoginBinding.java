/*
 * Binds the login form to a LoginViewModel. The toolbar binding receives the same value, and
 * bindText ties the account and password boxes to the model's account and password fields. The
 * login and register labels run their commands. A null model binds no text and removes both
 * listeners.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.login.LoginViewModel;

/** Binding of layout activity_login, as the data-binding compiler writes it. */
public class ActivityLoginBinding extends ViewDataBinding {
    public final LayoutToolbarBinding toolbar;
    public final EditText etAccount;
    public final EditText etPassword;
    public final TextView tvLogin;
    public final TextView tvRegister;

    public ActivityLoginBinding(View root) {
        super(null, root, 0);
        toolbar = new LayoutToolbarBinding(root.findViewById(R.id.toolbar));
        etAccount = root.findViewById(R.id.etAccount);
        etPassword = root.findViewById(R.id.etPassword);
        tvLogin = root.findViewById(R.id.tvLogin);
        tvRegister = root.findViewById(R.id.tvRegister);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        // The toolbar is handed the raw value before the cast, so it is updated even when value is
        // null.
        toolbar.setVariable(12, value);
        LoginViewModel viewModel = (LoginViewModel) value;
        if (viewModel != null) {
            bindText(etAccount, viewModel.account);
            bindText(etPassword, viewModel.password);
        }
        tvLogin.setOnClickListener(viewModel == null ? null : v -> viewModel.loginCommand.execute());
        tvRegister.setOnClickListener(viewModel == null ? null : v -> viewModel.registerCommand.execute());
        return true;
    }
}
