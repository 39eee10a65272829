/*
 * Backs the my-uploads page. It exposes the user's nickname and head image URL for binding,
 * finishes the page on back, and posts showMenuEvent when the menu is tapped.
 */
package com.ys.resemble.ui.mine.upload;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.util.AppPrefs;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public class MyUploadViewModel extends BaseViewModel<AppRepository> {

    public ObservableField<String> nicknameText = new ObservableField<>();
    public ObservableField<String> headUrlText = new ObservableField<>();

    public SingleLiveEvent<Void> showMenuEvent = new SingleLiveEvent<>();

    public BindingCommand backCommand = new BindingCommand(() -> {
        onBackClick();
    });

    /**
     * This command posts showMenuEvent, which MyUploadVideoActivity answers with the upload menu.
     */
    public BindingCommand menuCommand = new BindingCommand(() -> {
        onMenuClick();
    });

    private void onMenuClick(){
        showMenuEvent.call();
    }

    private void onBackClick(){
        finish();
    }


    public MyUploadViewModel(Application application, AppRepository repository) {
        super(application, repository);
        // Read from AppPrefs once at construction; later changes there do not reach these fields
        // unless they are set again.
        nicknameText.set(AppPrefs.getNickname());
        headUrlText.set(AppPrefs.getHeadImg());
    }
}
