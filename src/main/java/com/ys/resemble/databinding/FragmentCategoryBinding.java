package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;

/** Binding of layout fragment_category, as the data-binding compiler writes it; it binds nothing of its view model. */
public class FragmentCategoryBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public FragmentCategoryBinding(View root) {
        super(null, root, 0);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 12;
    }
}
