package com.ys.resemble.ui.homecontent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ys.resemble.R;
import com.ys.resemble.databinding.FragmentHomeBinding;
import com.ys.resemble.entity.HomeTitleEntry;
import com.ys.resemble.ui.homecontent.midnight.HomeMidNightMultipleListFragment;
import com.ys.resemble.ui.homecontent.recommend.HomeRecommendMultipleListFragment;
import com.ys.resemble.ui.homecontent.videosearch.SearchContentVideoActivity;
import com.ys.resemble.util.SyncCacheUtils;
import com.ys.resemble.viewadapter.PagerAdapter;
import com.ys.resemble.widgets.tab.TabFragment;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * The home tab: a page per home channel that the launch screen cached. The channel's type picks
 * the page (1 recommend, 2 modules, 3 midnight, others the banner list), which gets the channel's
 * id as "resourceType". The search entry (tvSearch) opens the search screen.
 */
public class HomeFragment extends BaseFragment<FragmentHomeBinding, BaseViewModel> implements TabFragment {

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (HomeTitleEntry title : SyncCacheUtils.loadList("CACHE_HOME_TITLE_LIST", HomeTitleEntry.class)) {
            titles.add(title.getName());
            fragments.add(pageOf(title));
        }
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), this);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        // Every channel page keeps its view while the home tab lives: a page fills its banner once.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tvSearch.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchContentVideoActivity.class)));
    }

    private static BaseFragment pageOf(HomeTitleEntry title) {
        if (title.getType() == 1) {
            return HomeRecommendMultipleListFragment.newInstance(title.getId());
        }
        if (title.getType() == 2) {
            return HomeContentMultipleListFragment.newInstance(title.getId());
        }
        BaseFragment page = title.getType() == 3 ? new HomeMidNightMultipleListFragment() : new HomeContentListFragment();
        Bundle args = new Bundle();
        args.putInt("resourceType", title.getId());
        page.setArguments(args);
        return page;
    }
}
