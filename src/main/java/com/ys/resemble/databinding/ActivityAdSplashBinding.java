package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_ad_splash, as the data-binding compiler writes it. */
public class ActivityAdSplashBinding extends ViewDataBinding {
    public ActivityAdSplashBinding(View root) {
        super(null, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 12;
    }
}
