package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_splash_ad_set_full, as the data-binding compiler writes it. */
public class ActivitySplashAdSetFullBinding extends ViewDataBinding {
    public ActivitySplashAdSetFullBinding(View root) {
        super(null, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 12;
    }
}
