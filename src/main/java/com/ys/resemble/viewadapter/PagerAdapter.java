package com.ys.resemble.viewadapter;

import androidx.fragment.app.FragmentManager;

import com.ys.resemble.widgets.tab.TabFragment;

/** The pages of a tab page's pager; a page learns through setUserVisibleHint that it is shown. */
public class PagerAdapter extends PagerAdapter1 {
    public PagerAdapter(FragmentManager fm, TabFragment host) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }
}
