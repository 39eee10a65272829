package com.ys.resemble.widgets.tab;

import me.goldze.mvvmhabit.base.BaseFragment;

/** A page that a TabLayout tab shows. */
public interface TabFragment {
    BaseFragment getFragment();
}
