/*
 * Hosts two tabbed pages, a LookChannelFragment and a SpecialFragment, in a ViewPager driven by a
 * TabLayout. initData fills the parallel titles and fragments lists and hands them to the pager
 * adapter. It gives each tab an inflated custom view styled as selected or unselected, then
 * installs a listener that restyles tabs as the selection changes. Half a second later it shows
 * the ads from adConfig's position 17 list when that list has entries. When the fragment is shown
 * again, the status bar switches to light icons.
 */
package com.ys.resemble.ui.channelcontent;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentCategoryBinding;
import com.ys.resemble.ui.channelcontent.lookcategory.LookChannelFragment;
import com.ys.resemble.util.AdUtils;
import com.ys.resemble.viewadapter.PagerAdapter;
import com.ys.resemble.widgets.tab.TabFragment;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class CategoryFragment extends BaseFragment implements TabFragment {

    private PagerAdapter pagerAdapter;
    /**
     * Kept index-aligned with titles: entry i is the page for title i.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Builds the custom view for a tab position. Position 0 starts in the selected style (text
     * size 17, selected colour) because the pager starts on its first page; other positions use
     * size 15 and the unselected colour. Both branches read titles, so titles must already hold an
     * entry for the position.
     */
    private View createTabView(int position) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, null);
        TextView textView = tabView.findViewById(R.id.tab_item_textview);
        if (position == 0) {
            textView.setText(titles.get(position));
            textView.setTextSize(17);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(getResources().getColor(R.color.color_home_top_tab_selector));
        } else {
            textView.setText(titles.get(position));
            textView.setTextSize(15);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(getResources().getColor(R.color.color_home_top_tab_unselector));
        }
        return tabView;
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return R.layout.fragment_category;
    }

    public CategoryViewModel createViewModel() {
        return new CategoryViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        titles.add("分类");
        /**
         * 分类页面
         */
        fragments.add(LookChannelFragment.newInstance(0));
        titles.add("专题");
        /**
         * 专题页面
         */
        fragments.add(SpecialFragment.newInstance(1));
        ((FragmentCategoryBinding) binding).tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter is created here but gets its lists and is attached to the pager only after
        // setupWithViewPager. That method makes TabLayout build its tabs from the adapter once the
        // adapter is set.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), this);
        ((FragmentCategoryBinding) binding).tabLayout.setupWithViewPager(((FragmentCategoryBinding) binding).viewPager);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        ((FragmentCategoryBinding) binding).viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so that getTabAt finds the tabs built from the adapter; a null tab
        // is skipped rather than given a view.
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = ((FragmentCategoryBinding) binding).tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        ((FragmentCategoryBinding) binding).tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((FragmentCategoryBinding) binding).viewPager.setCurrentItem(tab.getPosition());
                View v = tab.getCustomView();
                if (v != null) {
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        textView.setTextSize(17);
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_home_top_tab_selector));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        textView.setTextSize(15);
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_home_top_tab_unselector));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Delayed by 500 ms on a Handler bound to the current thread. Ads are shown only when the
        // position 17 list is non-null and non-empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppApplication.adConfig.getAd_position_17() != null && AppApplication.adConfig.getAd_position_17().size() > 0) {
                    AdUtils.showAds(getActivity(), AppApplication.adConfig.getAd_position_17(), false);
                }
            }
        }, 500);
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Resets the status bar icons each time the fragment goes from hidden to shown.
        if (!hidden) {
            StatusBarIconUtil.setLightIcons(getActivity());
        }
    }
}
