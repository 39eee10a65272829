/*
 * Sets the settings page's title and handles its three taps. Two of them open AgreementActivity
 * with a flag that picks the document, and logout wipes the stored account, posts LogoutEvent and
 * then closes the page.
 */
package com.ys.resemble.ui.mine;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableBoolean;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.event.LogoutEvent;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.AppPrefs;

/** Backs the settings page: the user agreement, the privacy policy and, when signed in, logout. */
public class SettingViewModel extends ToolbarViewModel<AppRepository> {
    /**
     * Read once, when the view model is built: a stored user id above 0 counts as signed in. This
     * class does not update it afterwards.
     */
    public ObservableBoolean isLogin = new ObservableBoolean(AppPrefs.getUserId() > 0);

    public BindingCommand agreementCommand = new BindingCommand(() -> openAgreement(1));
    public BindingCommand privacyCommand = new BindingCommand(() -> openAgreement(2));
    public BindingCommand logoutCommand = new BindingCommand(this::logout);

    public SettingViewModel(Application application, AppRepository repository) {
        super(application, repository);
        titleText.set("设置");
    }

    private void openAgreement(int flag) {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        startActivity(AgreementActivity.class, bundle);
    }

    /** Forgets the account and its token, then tells the pages that show it. */
    private void logout() {
        AppPrefs.saveUserId(0);
        AppPrefs.saveAccount("");
        AppPrefs.saveToken("");
        AppPrefs.setLoginType(0);
        // Posted after the preferences are cleared, so any listener that rereads them already sees
        // the signed-out state.
        RxBus.getDefault().post(new LogoutEvent());
        finish();
    }
}
