/*
 * Registration screen that passes input to RegisterViewModel and does the view-only work the view
 * model asks for. The view model fires three single-shot events, observed in initViewObservable:
 * two flip the masking of the password and confirm fields, and one hides the keyboard and calls
 * submitRegister. A single InputWatcher, attached to all three fields in initData, enables the
 * submit button only while username, password and confirmation are all non-empty in the view
 * model.
 */
package com.ys.resemble.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityRegisterBinding;
import com.ys.resemble.util.KeyboardUtils;

import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StringUtils;

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding, RegisterViewModel> {
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_register;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public RegisterViewModel initViewModel() {
        return createViewModel();
    }


    @Override
    public void initData() {
        super.initData();
        KeyboardUtils.getInstance().bindEditText(binding.etUsername);
        // One watcher instance serves all three fields, because its check reads the view-model
        // values and not which field changed.
        InputWatcher watcher = new InputWatcher();
        binding.etUsername.addTextChangedListener(watcher);
        binding.etConfirmPassword.addTextChangedListener(watcher);
        binding.etPassword.addTextChangedListener(watcher);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each lambda ignores the Void payload; the event is only a signal to act.
        viewModel.toggleConfirmEvent.observe(this, v -> toggleConfirmVisibility(v));
        viewModel.togglePasswordEvent.observe(this, v -> togglePasswordVisibility(v));
        viewModel.registerEvent.observe(this, v -> onRegisterEvent(v));
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // The loading dialog is dismissed only when AppManager reports this activity as the
        // current one; otherwise it is left as is.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager()
            .currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        // Once this page exits, AppManager is told to remove activities that have already
        // finished.
        me.goldze.mvvmhabit.base.AppManager.getAppManager()
            .removeFinishedActivities();
    }

    /**
     * Called by initViewModel; builds the view model from the application instance and the
     * repository supplied by RepositoryProvider.
     */
    public RegisterViewModel createViewModel() {
        return new RegisterViewModel(AppApplication.getInstance(),
            RepositoryProvider.provideRepository());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);

    }

    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks the view-model fields, not the Editable s, so the button reflects all three
            // inputs at once. Example: username and password filled but confirmation empty gives
            // the no-click background and a disabled button; one character typed into confirmation
            // enables it.
            if (!StringUtils
                .isEmpty(viewModel.username.get()) && !StringUtils
                .isEmpty(viewModel.password.get()) && !StringUtils
                .isEmpty(viewModel.confirmPassword.get())) {
                binding.btnSubmit.setBackground(
                    getResources().getDrawable(R.drawable.shape_login_submit_click));
                binding.btnSubmit.setEnabled(true);
            } else {
                binding.btnSubmit.setBackground(
                    getResources().getDrawable(R.drawable.shape_login_submit_no_click));
                binding.btnSubmit.setEnabled(false);
            }
        }
    }

    private void onRegisterEvent(Void v) {
        // The keyboard is hidden before submitRegister, which does all validation and may show a
        // toast or the loading dialog.
        KeyboardUtils.getInstance().hideKeyboard(this);
        viewModel.submitRegister();
    }


    private void togglePasswordVisibility(Void v) {
        // Only the exact combination of text class and password variation counts as masked; it is
        // switched to the password variation alone with the shown icon. Any other input type is
        // treated as visible and is reset to the masked combination.
        if (binding.etPassword.getInputType()
            == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivPasswordToggle.setImageResource(R.drawable.ic_login_password_show);
            // The cursor is set to the trimmed text length, so for "abc  " it lands at 3, not 5;
            // empty or blank text skips this step.
            if (!StringUtils
                .isEmpty(binding.etPassword.getText().toString().trim())) {
                binding.etPassword.setSelection(
                    binding.etPassword.getText().toString().trim().length());
            }
        } else {
            binding.etPassword.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivPasswordToggle.setImageResource(R.drawable.ic_login_password_hint);
            if (!StringUtils
                .isEmpty(binding.etPassword.getText().toString().trim())) {
                binding.etPassword.setSelection(
                    binding.etPassword.getText().toString().trim().length());
            }
        }
    }

    private void toggleConfirmVisibility(Void v) {
        // Same toggle as togglePasswordVisibility, applied to the confirm field and its own icon.
        if (binding.etConfirmPassword.getInputType()
            == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            binding.etConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivConfirmToggle.setImageResource(R.drawable.ic_login_password_show);
            if (!StringUtils
                .isEmpty(binding.etConfirmPassword.getText().toString().trim())) {
                binding.etConfirmPassword.setSelection(
                    binding.etConfirmPassword.getText().toString().trim().length());
            }
        } else {
            binding.etConfirmPassword.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivConfirmToggle.setImageResource(R.drawable.ic_login_password_hint);
            if (!StringUtils
                .isEmpty(binding.etConfirmPassword.getText().toString().trim())) {
                binding.etConfirmPassword.setSelection(
                    binding.etConfirmPassword.getText().toString().trim().length());
            }
        }
    }
}
