/*
 * Holds the fragment and title lists that a FragmentPagerAdapter pages through. Each setter swaps
 * in a whole list and calls notifyDataSetChanged, so the pager asks getCount and getItem again. By
 * default only the shown page is resumed; subclasses choose another behavior through the protected
 * constructor.
 */
package com.ys.resemble.viewadapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseFragment;

/** Pages of a tab bar: one fragment per page, titled by the same index. */
public class PagerAdapter1 extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public PagerAdapter1(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** behavior is FragmentPagerAdapter's: how the pages learn which one is shown. */
    protected PagerAdapter1(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setFragments(ArrayList<BaseFragment> fragments) {
        // The caller's list itself is kept, so adding to it later changes the pages only once
        // notifyDataSetChanged runs again.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by the fragment's position, so the titles list needs at least as
        // many entries as there are fragments, or this throws.
        return titles.get(position);
    }
}
