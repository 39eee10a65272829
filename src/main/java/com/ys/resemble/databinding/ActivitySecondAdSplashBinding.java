/*
 * Binds the second ad splash screen to a SplashSecondAdViewModel. The ad container and skip view
 * are only looked up, and the one binding drives the loading spinner from loadingVisible.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.login.splash.SplashSecondAdViewModel;

/** Binding of layout activity_second_ad_splash, as the data-binding compiler writes it. */
public class ActivitySecondAdSplashBinding extends ViewDataBinding {
    public final FrameLayout flContainer;
    public final TextView skipView;
    public final ProgressBar pbLoading;

    public ActivitySecondAdSplashBinding(View root) {
        super(null, root, 0);
        flContainer = root.findViewById(R.id.flContainer);
        skipView = root.findViewById(R.id.skipView);
        pbLoading = root.findViewById(R.id.pbLoading);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        SplashSecondAdViewModel viewModel = (SplashSecondAdViewModel) value;
        if (viewModel != null) {
            // pbLoading is VISIBLE while loadingVisible is true and GONE otherwise. A null view
            // model skips this step and leaves the spinner as the layout set it.
            observe(viewModel.loadingVisible,
                () -> pbLoading.setVisibility(viewModel.loadingVisible.get() ? View.VISIBLE : View.GONE));
        }
        return true;
    }
}
