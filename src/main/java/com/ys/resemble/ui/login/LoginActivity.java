/*
 * Hosts the login page on LoginViewModel and finishes itself when a LoginEvent arrives on the
 * default RxBus.
 */
package com.ys.resemble.ui.login;

import android.os.Bundle;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityLoginBinding;
import com.ys.resemble.event.LoginEvent;

/** The login page. It closes once the user is signed in, here or on the register page. */
public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> {
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public LoginViewModel initViewModel() {
        // The view model gets the application instance and the shared repository from
        // RepositoryProvider.
        return new LoginViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Every LoginEvent posted on the default RxBus finishes this page, including the one
        // LoginViewModel posts after a good sign-in, and the subscription is registered through
        // addSubscribe.
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class).subscribe(event -> finish()));
    }
}
