package com.ys.resemble.ui.radar;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

/** The radar tab: its scan text, and a tap on the switch asks the page for the location permission. */
public class RadarViewModel extends BaseViewModel<AppRepository> {
    public ObservableField<String> scanText = new ObservableField<>("点击扫描");
    public SingleLiveEvent<Void> permissionEvent = new SingleLiveEvent<>();
    public BindingCommand scanCommand = new BindingCommand(() -> permissionEvent.call());

    public RadarViewModel(Application application, AppRepository model) {
        super(application, model);
    }
}
