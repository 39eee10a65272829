/*
 * Looks up the fragment container and tab layout of the small-video main screen; setVariable binds
 * nothing and only reports whether id 12 was given.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.widgets.tab.TabLayout;

/** Binding of layout activity_main_small_video, as the data-binding compiler writes it. */
public class ActivityMainSmallVideoBinding extends ViewDataBinding {
    public final FrameLayout mFragmentContainerLayout;
    public final TabLayout tabLayout;

    public ActivityMainSmallVideoBinding(View root) {
        super(null, root, 0);
        mFragmentContainerLayout = root.findViewById(R.id.mFragmentContainerLayout);
        tabLayout = root.findViewById(R.id.tabLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns true for id 12 whatever value is, so the caller treats the value as consumed
        // even though no view reads it.
        return variableId == 12;
    }
}
