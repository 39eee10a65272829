/*
 * Builds the seven bottom tabs, opens the one named by the launch intent, and swaps pages through
 * onTabSelected. Each page is found again by its class's simple name, so a tab's page is created
 * once by reflection and later only shown; currentFragment remembers the visible page so the next
 * selection can hide it in the same transaction.
 */
package com.ys.resemble.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityMainBinding;
import com.ys.resemble.ui.homecontent.HomeFragment;
import com.ys.resemble.ui.mine.MineFragment;
import com.ys.resemble.ui.smalllook.SmallVideoLookFragment;
import com.ys.resemble.ui.channelcontent.CategoryFragment;
import com.ys.resemble.ui.radar.RadarFragment;
import com.ys.resemble.ui.ranklist.RankNumberNewFragment;
import com.ys.resemble.ui.smallvideo.SmallVideoListFragment;
import com.ys.resemble.widgets.tab.TabFragment;
import com.ys.resemble.widgets.tab.TabLayout;

import java.util.ArrayList;

/**
 * The main screen: the bottom tabs, each showing its page in mFragmentContainerLayout (pages are
 * added once and then shown and hidden, so each keeps its state), over the bar that resumes the
 * last watched video.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, MainViewModel> implements TabLayout.OnTabSelectListener {
    /**
     * The page shown now; null until the first selection, so nothing is hidden then.
     */
    private TabFragment currentFragment;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public MainViewModel initViewModel() {
        return new MainViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        // Each tab's index is its place in the list: 首页, 分类, 排行, 雷达, 看点, 小视频, 我的.
        ArrayList<TabLayout.TabItem> tabList = new ArrayList<>();
        tabList.add(new TabLayout.TabItem(R.drawable.selector_tab_home, R.string.main_tab_home,
            R.color.selector_tab_home_color, 0, HomeFragment.class, tabList.size()));
        tabList.add(new TabLayout.TabItem(R.drawable.selector_tab_category, R.string.main_tab_category,
            R.color.selector_tab_home_color, 0, CategoryFragment.class, tabList.size()));
        tabList.add(new TabLayout.TabItem(R.drawable.selector_tab_rank, R.string.main_tab_rank,
            R.color.selector_tab_home_color, 0, RankNumberNewFragment.class, tabList.size()));
        tabList.add(new TabLayout.TabItem(R.drawable.selector_tab_radar, R.string.main_tab_radar,
            R.color.selector_tab_home_color, 0, RadarFragment.class, tabList.size()));
        tabList.add(new TabLayout.TabItem(R.drawable.selector_tab_look, R.string.main_tab_look,
            R.color.selector_tab_home_color, 0, SmallVideoLookFragment.class, tabList.size()));
        tabList.add(new TabLayout.TabItem(R.drawable.selector_tab_small_video, R.string.main_tab_small_video,
            R.color.selector_tab_home_color, 0, SmallVideoListFragment.class, tabList.size()));
        tabList.add(new TabLayout.TabItem(R.drawable.selector_tab_mine, R.string.main_tab_mine,
            R.color.selector_tab_home_color, 0, MineFragment.class, tabList.size()));
        binding.tabLayout.setTabData(tabList, this);
        // The extra "id" is the index of the tab to open; without it the tab at 0 opens.
        binding.tabLayout.setCurrentTab(getIntent().getIntExtra("id", 0));
    }

    @Override
    public void onTabSelected(TabLayout.TabItem tab) {
        // The tag is the class's simple name, so each page class maps to one page in the fragment
        // manager.
        String tag = tab.fragmentClass.getSimpleName();
        TabFragment fragment = (TabFragment) getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            try {
                // Reflection needs a public no-argument constructor; a failure is rethrown
                // unchecked, so a bad page class stops the app.
                fragment = tab.fragmentClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            ft.add(R.id.mFragmentContainerLayout, fragment.getFragment(), tag);
        } else {
            ft.show(fragment.getFragment());
        }
        // The previous page is hidden in the same transaction, so show and hide happen together.
        if (currentFragment != null) {
            ft.hide(currentFragment.getFragment());
        }
        // Unlike commit(), this does not throw once the state is saved, at the cost that such a
        // switch may be lost on restore.
        ft.commitAllowingStateLoss();
        // Recorded before the transaction runs, since commits are applied later.
        currentFragment = fragment;
    }
}
