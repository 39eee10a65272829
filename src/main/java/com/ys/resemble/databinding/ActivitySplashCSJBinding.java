/*
 * Exposes the splash_container frame of a splash page and binds no data.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;

/** Binding of layout activity_splash_c_s_j, as the data-binding compiler writes it. */
public class ActivitySplashCSJBinding extends ViewDataBinding {
    public final FrameLayout splashContainer;

    public ActivitySplashCSJBinding(View root) {
        super(null, root, 0);
        splashContainer = root.findViewById(R.id.splash_container);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns true for id 12 without reading value, so any object, or null, is accepted.
        return variableId == 12;
    }
}
