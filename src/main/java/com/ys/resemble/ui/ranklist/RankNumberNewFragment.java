/*
 * Builds a scrollable tab strip of ranking topics whose titles come from RankNumberNewViewModel.
 * initData starts the loading animation and asks the view model for the title list. When
 * specialListEvent delivers the list, setupTabs makes one tab and one RankContentListFragment per
 * title, keyed by the title's id, and binds them to the ViewPager.
 */
package com.ys.resemble.ui.ranklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentRankNewBinding;
import com.ys.resemble.entity.SpecialList;
import com.ys.resemble.viewadapter.PagerAdapter;
import com.ys.resemble.widgets.tab.TabFragment;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class RankNumberNewFragment extends BaseFragment implements TabFragment {
    //页面数据
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();//标题
    private PagerAdapter pagerAdapter;

    private void setupTabs(List<SpecialList> recommendTitles){

        // Clearing first keeps a second delivery of the event from doubling the pages; the view
        // model only posts non-null, non-empty lists.
        fragments.clear();
        titles.clear();

        for(int i=0;i<recommendTitles.size();i++){
            ((FragmentRankNewBinding) binding).tabLayout.addTab(
                    ((FragmentRankNewBinding) binding).tabLayout.newTab().setText(recommendTitles.get(i).getName()));
            titles.add(recommendTitles.get(i).getName());
            // Each page loads the topic whose id its entry carries, and titles grow in step with
            // fragments, so index i in both lists refers to the same topic.
            fragments.add(RankContentListFragment.newInstance(recommendTitles.get(i).getId()));
        }

        //标签可滚动
        ((FragmentRankNewBinding) binding).tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        pagerAdapter = new PagerAdapter(getChildFragmentManager(),this);

        ((FragmentRankNewBinding) binding).tabLayout.setupWithViewPager(((FragmentRankNewBinding) binding).viewPager);
        // Titles and fragments are set on the adapter before setAdapter, so the pager sees the
        // full list when it attaches.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        ((FragmentRankNewBinding) binding).viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_rank_new;
    }

    public RankNumberNewViewModel createViewModel() {
        return new RankNumberNewViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void initData() {
        super.initData();

        // Glide plays the loading drawable in ivLoading while the titles load.
        Glide.with(this).load(R.drawable.ic_is_loading).into(((FragmentRankNewBinding) binding).ivLoading);

        ((RankNumberNewViewModel) viewModel).loadSpecialList();
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((RankNumberNewViewModel) viewModel).specialListEvent.observe(this, new Observer<List<SpecialList>>() {
            @Override
            public void onChanged(@Nullable List<SpecialList> specialLists) {
                setupTabs(specialLists);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Light status bar icons are applied again each time this fragment is shown.
        if (!hidden) {
            StatusBarIconUtil.setLightIcons(getActivity());
        }
    }
}
