/*
 * Holds the home page's tab bar, search text and view pager, each found by id in the given root.
 * setVariable binds nothing and only reports whether the id is 12, so that variable counts as
 * known while its value is ignored.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;

/** Binding of layout fragment_home, as the data-binding compiler writes it: the layout binds nothing. */
public class FragmentHomeBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final TextView tvSearch;
    public final ViewPager viewPager;

    public FragmentHomeBinding(View root) {
        super(null, root, 0);
        tabLayout = root.findViewById(R.id.tabLayout);
        tvSearch = root.findViewById(R.id.tvSearch);
        viewPager = root.findViewById(R.id.viewPager);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 12;
    }
}
