/*
 * Gives the base activity the settings layout, a binding variable id and a SettingViewModel built
 * from the application instance and the repository that RepositoryProvider hands out.
 */
package com.ys.resemble.ui.mine;

import android.os.Bundle;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivitySettingBinding;

/** The settings page. */
public class SettingActivity extends BaseActivity<ActivitySettingBinding, SettingViewModel> {
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public SettingViewModel initViewModel() {
        return new SettingViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }
}
