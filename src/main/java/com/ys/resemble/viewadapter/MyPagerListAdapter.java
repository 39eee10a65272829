package com.ys.resemble.viewadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseFragment;

/**
 * Pages that are replaced as a whole (a new search's results). The pager's fragment manager keeps
 * each page under its position and would show the old one again, so new pages first remove the
 * old ones of the pager given by setViewPager. Pages learn that they are shown through
 * setUserVisibleHint.
 */
public class MyPagerListAdapter extends PagerAdapter1 {
    private final FragmentManager fm;
    private ViewPager viewPager;

    public MyPagerListAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fm = fm;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void setFragments(ArrayList<BaseFragment> fragments) {
        if (viewPager != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // By tag, as the pager keeps them: a page it has put aside is detached, and
            // fm.getFragments() lists attached pages only.
            for (int i = 0; i < getCount(); i++) {
                Fragment page = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
                if (page != null) {
                    transaction.remove(page);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        super.setFragments(fragments);
    }
}
