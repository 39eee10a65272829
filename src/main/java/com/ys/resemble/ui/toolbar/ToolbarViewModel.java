/*
 * Base view model holding the title bar state that pages bind to. The title starts empty, and the
 * right-hand text stays hidden until a subclass sets it and rightTextVisible.
 */
package com.ys.resemble.ui.toolbar;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;

import me.goldze.mvvmhabit.base.BaseViewModel;

/** A page's view model with a title bar: back, title, and an optional right-hand text action. */
public class ToolbarViewModel<M> extends BaseViewModel<M> {
    public ObservableField<String> titleText = new ObservableField<>("");
    public ObservableField<String> rightText = new ObservableField<>("");
    public ObservableBoolean rightTextVisible = new ObservableBoolean(false);

    public BindingCommand backOnClick = new BindingCommand(this::finish);
    public BindingCommand rightTextOnClickCommand = new BindingCommand(this::rightTextOnClick);

    public ToolbarViewModel(Application application, M model) {
        super(application, model);
    }

    /**
     * Does nothing here. The command calls it through this object, so a subclass override is what
     * runs on a tap.
     */
    protected void rightTextOnClick() {
    }
}
