/*
 * Holds the state for a toolbar screen titled "我的收藏" that has five separate edit toggles, each
 * made of a label, an editing flag and a one-shot event. Each of the five BindingCommands calls
 * its own private toggle method. That method flips its label between "编辑" and "取消", flips the
 * matching editing flag, and then fires its own SingleLiveEvent so an observer can react. The five
 * groups share no state, so switching one never changes another.
 */
package com.ys.resemble.ui.mine.collection;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public class CollectionListViewModel extends ToolbarViewModel<AppRepository> {
    /**
     * Every label starts at "编辑", which matches an editing flag that starts false, so the first
     * toggle of any group moves it to "取消" and true.
     */
    public ObservableField<String> firstEditText = new ObservableField<>( "编辑");
    public ObservableField<String> secondEditText = new ObservableField<>("编辑");
    public ObservableField<String> thirdEditText = new ObservableField<>("编辑");
    public ObservableField<String> fourthEditText = new ObservableField<>("编辑");
    public ObservableField<String> fifthEditText = new ObservableField<>("编辑");
    /**
     * firstEditShown starts true and the other four flags start false. Nothing in this class changes
     * any of them afterwards.
     */
    public ObservableField<Boolean> firstEditShown = new ObservableField<>(true);
    public ObservableField<Boolean> secondEditShown = new ObservableField<>(false);
    public ObservableField<Boolean> thirdEditShown = new ObservableField<>(false);
    public ObservableField<Boolean> fourthEditShown =new ObservableField<>(false);
    public ObservableField<Boolean> fifthEditShown = new ObservableField<>(false);
    /**
     * The toggle methods decide what to do by reading these flags. The text fields above only
     * display the state, and the same methods keep them in step.
     */
    public ObservableBoolean firstEditing = new ObservableBoolean(false);
    public ObservableBoolean secondEditing =new ObservableBoolean(false);
    public ObservableBoolean thirdEditing = new ObservableBoolean(false);
    public ObservableBoolean fourthEditing = new ObservableBoolean(false);
    public ObservableBoolean fifthEditing = new ObservableBoolean(false);
    /**
     * These events carry no payload. Each call() only signals that its toggle has run, and it
     * fires after the label and the flag have already been updated.
     */
    public SingleLiveEvent<Void> firstEditEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> secondEditEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> thirdEditEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> fourthEditEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> fifthEditEvent = new SingleLiveEvent<>();

    /**
     * Each command only forwards to its private toggle method, so a bound view never changes the
     * flags or labels directly.
     */
    public BindingCommand firstCommand = new BindingCommand(() -> {
        this.toggleFirstEdit();
    });
    public BindingCommand secondCommand = new BindingCommand(() -> {
        this.toggleSecondEdit();
    });
    public BindingCommand thirdCommand = new BindingCommand(() -> {
        this.toggleThirdEdit();
    });

    public BindingCommand fourthCommand = new BindingCommand(() -> {
        this.toggleFourthEdit();
    });

    public BindingCommand fifthCommand = new BindingCommand(() -> {
        this.toggleFifthEdit();
    });

    public CollectionListViewModel(Application application, AppRepository repository) {
        super(application, repository);
        // titleText comes from ToolbarViewModel. It is set once here, and nothing else in this
        // class changes it.
        titleText.set("我的收藏");
    }


    /**
     * Example: with fifthEditing false, one call sets "取消" and true and then fires fifthEditEvent.
     * A second call restores "编辑" and false and fires the event again. Because the event fires on
     * both transitions, an observer must read fifthEditing to know which way it went.
     */
    private void toggleFifthEdit() {
        if (fifthEditing.get()) {
            fifthEditText.set( "编辑");
            fifthEditing.set( false);
        } else {
            fifthEditText.set( "取消");
            fifthEditing.set( true);
        }
        fifthEditEvent.call();
    }

    /**
     * Same flip as toggleFifthEdit, acting only on the fourth group's label, flag and event.
     */
    private void toggleFourthEdit() {
        if (fourthEditing.get()) {
            fourthEditText.set("编辑");
            fourthEditing.set(false);
        } else {
            fourthEditText.set("取消");
            fourthEditing.set(true);
        }
        fourthEditEvent.call();
    }

    /**
     * Same flip as toggleFifthEdit, acting only on the third group's label, flag and event.
     */
    private void toggleThirdEdit() {
        if (thirdEditing.get()) {
            thirdEditText.set("编辑");
            thirdEditing.set(false);
        } else {
            thirdEditText.set("取消");
            thirdEditing.set(true);
        }
        thirdEditEvent.call();
    }

    /**
     * Same flip as toggleFifthEdit, acting only on the second group's label, flag and event.
     */
    private void toggleSecondEdit() {
        if (secondEditing.get()) {
            secondEditText.set("编辑");
            secondEditing.set(false);
        } else {
            secondEditText.set("取消");
            secondEditing.set(true);
        }
        secondEditEvent.call();
    }

    /**
     * Same flip as toggleFifthEdit, acting only on the first group's label, flag and event.
     */
    private void toggleFirstEdit() {
        if (firstEditing.get()) {
            firstEditText.set("编辑");
            firstEditing.set(false);
        } else {
            firstEditText.set("取消");
            firstEditing.set(true);
        }
        firstEditEvent.call();
    }
}
