/*
 * Exposes the ad container and loading spinner of a splash page and ties the spinner's visibility
 * to the model's loading field; the container is exposed but not bound here.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.login.splash.SplashADSetViewModel;

/** Binding of layout activity_splash_ad_set, as the data-binding compiler writes it. */
public class ActivitySplashAdSetBinding extends ViewDataBinding {
    public final FrameLayout adContainer;
    public final ProgressBar pbLoading;

    public ActivitySplashAdSetBinding(View root) {
        super(null, root, 0);
        adContainer = root.findViewById(R.id.adContainer);
        pbLoading = root.findViewById(R.id.pbLoading);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // A null model adds no observer, and the value is used for nothing else.
        SplashADSetViewModel viewModel = (SplashADSetViewModel) value;
        if (viewModel != null) {
            observe(viewModel.loading, () -> pbLoading.setVisibility(viewModel.loading.get() ? View.VISIBLE : View.GONE));
        }
        return true;
    }
}
