/*
 * Age-selection step, reached from the sex screen with an optional sex extra. It shows the
 * matching icon, has the view model fill the age list, and on the submit event converts the sex
 * code before calling saveAge. The navigate event, fired after a successful save or by its own
 * command, marks onboarding done, opens MainActivity and broadcasts LoginFinishEvent so
 * SelectorSexActivity closes too.
 */
package com.ys.resemble.ui.login;

import android.os.Bundle;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivitySelectorAgeBinding;
import com.ys.resemble.event.LoginFinishEvent;
import com.ys.resemble.ui.MainActivity;
import com.ys.resemble.util.AppPrefs;

import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class SelectorAgeActivity extends BaseActivity<ActivitySelectorAgeBinding, SelectorAgeViewModel> {
    /**
     * Set from the intent in initData; a missing extra leaves 0.
     */
    public int sex; // 0表示未点击，1表示男， 2表示女
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_selector_age;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public SelectorAgeViewModel initViewModel() {
        return createViewModel();
    }


    @Override
    public void initData() {
        super.initData();
        sex = getIntent().getIntExtra("sex", 0);
        // Any value other than 1, including the default 0, shows the girl icon.
        if (sex == 1) {
            binding.ivSex.setImageResource(R.drawable.ic_sex_boy);
        } else {
            binding.ivSex.setImageResource(R.drawable.ic_sex_girl);
        }
        viewModel.loadAgeList();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.navigateEvent.observe(this, v -> navigateToMain(v));
        viewModel.submitEvent.observe(this, v -> submitSelectedAge(v));
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager()
            .currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager()
            .removeFinishedActivities();
    }

    public SelectorAgeViewModel createViewModel() {
        return new SelectorAgeViewModel(AppApplication.getInstance(),
            RepositoryProvider.provideRepository());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarIconUtil.setDarkIcons(this, true);
        StatusBarUtil.setTransparentAboveContent(this);

    }

    private void navigateToMain(Void v) {
        AppPrefs.setOnboardingDone(1);
        startActivity(MainActivity.class);
        // SelectorSexActivity listens for this event and finishes itself, so neither onboarding
        // screen stays under MainActivity.
        RxBus.getDefault().post(new LoginFinishEvent());
        finish();
    }

    private void submitSelectedAge(Void v) {
        // Maps screen codes to saved codes: 1 stays 1, 2 becomes 0, and anything else (such as 0
        // from the default entry) becomes -1, which saveAge rejects with a toast. saveAge fills
        // the empty age from the selected row.
        int savedSex = -1;
        if (sex == 1) {
            savedSex = 1;
        } else if (sex == 2) {
            savedSex = 0;
        }
        viewModel.saveAge(savedSex, "");
    }
}
