/*
 * Starts SelectorAgeActivity from one of three commands: the boy command passes sex 1, the girl
 * command passes 2, and the default command passes nothing.
 */
package com.ys.resemble.ui.login;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class SelectorSexViewModel extends BaseViewModel<AppRepository> {
    public SelectorSexViewModel(@NonNull Application application, AppRepository model) {
        super(application, model);
    }



    public BindingCommand openDefaultAgeCommand =
        new BindingCommand<>(() -> {
            openAgeDefault();
        });

    //选择男
    public BindingCommand selectBoyCommand = new BindingCommand<>( () -> {
        openAgeForBoy();
    });
    //选择女
    public BindingCommand selectGirlCommand = new BindingCommand<>(() -> {
        openAgeForGirl();
    });

    private void openAgeForGirl() {
        Bundle bundle = new Bundle();
        // The 2 here and the 1 for boys must match SelectorAgeActivity.submitSelectedAge, which
        // maps them to 1 and 0.
        bundle.putInt("sex", 2);
        startActivity(SelectorAgeActivity.class, bundle);
    }

    /**
     * Sex 1 shows the boy icon on the age screen and is saved as 1.
     */
    private void openAgeForBoy() {
        Bundle bundle = new Bundle();
        bundle.putInt("sex", 1);
        startActivity(SelectorAgeActivity.class, bundle);
    }

    /**
     * Without an extra the age screen reads sex 0, shows the girl icon and rejects submission with
     * a toast; its navigate command still leads to MainActivity.
     */
    private void openAgeDefault() {
        startActivity(SelectorAgeActivity.class);
    }
}
