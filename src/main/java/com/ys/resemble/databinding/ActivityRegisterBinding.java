/*
 * Binds the sign-up form to a RegisterViewModel. After unbind, the toolbar binding takes the same
 * value, and bindText ties the username, password and confirm boxes to their fields. Three taps
 * run commands: each toggle icon runs its own toggle command, and the submit button runs
 * registerCommand. A null model binds no text and removes the three listeners.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.login.RegisterViewModel;

/** Binding of layout activity_register, as the data-binding compiler writes it. */
public class ActivityRegisterBinding extends ViewDataBinding {
    public final LayoutToolbarBinding toolbar;
    public final EditText etUsername;
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final ImageView ivPasswordToggle;
    public final ImageView ivConfirmToggle;
    public final Button btnSubmit;

    public ActivityRegisterBinding(View root) {
        super(null, root, 0);
        toolbar = new LayoutToolbarBinding(root.findViewById(R.id.toolbar));
        etUsername = root.findViewById(R.id.etUsername);
        etPassword = root.findViewById(R.id.etPassword);
        etConfirmPassword = root.findViewById(R.id.etConfirmPassword);
        ivPasswordToggle = root.findViewById(R.id.ivPasswordToggle);
        ivConfirmToggle = root.findViewById(R.id.ivConfirmToggle);
        btnSubmit = root.findViewById(R.id.btnSubmit);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        // The toolbar receives the value before the cast and the null check.
        toolbar.setVariable(12, value);
        RegisterViewModel viewModel = (RegisterViewModel) value;
        if (viewModel != null) {
            bindText(etUsername, viewModel.username);
            bindText(etPassword, viewModel.password);
            bindText(etConfirmPassword, viewModel.confirmPassword);
        }
        // Each toggle icon has its own command, one beside the password box and one beside the
        // confirm box.
        ivPasswordToggle.setOnClickListener(viewModel == null ? null : v -> viewModel.togglePasswordCommand.execute());
        ivConfirmToggle.setOnClickListener(viewModel == null ? null : v -> viewModel.toggleConfirmCommand.execute());
        btnSubmit.setOnClickListener(viewModel == null ? null : v -> viewModel.registerCommand.execute());
        return true;
    }
}
