/*
 * Hosts four fixed ranking pages, one RankContentListFragment for each of topics 1 to 4, in a
 * ViewPager switched by four header views. initData wires the headers to onClick and fills the
 * adapter. onClick moves the pager to the matching page and restyles the headers so that only the
 * chosen one has the highlight drawable and white text. The view model comes from createViewModel
 * through initViewModel.
 */
package com.ys.resemble.ui.ranklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentRankBinding;
import com.ys.resemble.viewadapter.PagerAdapter;
import com.ys.resemble.widgets.tab.TabFragment;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Meets TabFragment by returning itself from getFragment.
 */
public class RankFragment extends BaseFragment implements View.OnClickListener, TabFragment {

    //页面数据
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Created in initData on the child fragment manager, so this fragment owns the topic pages.
     */
    private PagerAdapter pagerAdapter;

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_rank;
    }

    /**
     * Builds a RankViewModel from the application instance and the repository given by
     * RepositoryProvider; initViewModel hands it to the base fragment.
     */
    public RankViewModel createViewModel() {
        return new RankViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void initData() {
        super.initData();

        ((FragmentRankBinding) binding).rlTv.setOnClickListener(this);
        ((FragmentRankBinding) binding).rlMovie.setOnClickListener(this);
        ((FragmentRankBinding) binding).rlVariety.setOnClickListener(this);
        ((FragmentRankBinding) binding).rlComic.setOnClickListener(this);

        // One page per header: topics 1 to 4, before the adapter is created.
        for (int i = 1; i <= 4; i++) fragments.add(RankContentListFragment.newInstance(i));

        // The fragment list is set on the adapter before setAdapter, and page 0, topic 1, is
        // selected first.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), this);
        pagerAdapter.setFragments(fragments);
        ((FragmentRankBinding) binding).viewPager.setAdapter(pagerAdapter);
        ((FragmentRankBinding) binding).viewPager.setCurrentItem(0);
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void onClick(View v) {
        // Each header maps to a pager index one below its topic: rl_tv to 0 (topic 1), rl_movie to
        // 1, rl_variety to 2, rl_comic to 3. Every case gives the chosen text view bg_rank_title
        // and white, and gives the other three no background and black. A new header therefore
        // needs a page added in initData and a reset line in every case.
        switch (v.getId()) {
            case R.id.rl_tv:
                ((FragmentRankBinding) binding).viewPager.setCurrentItem(0);

                ((FragmentRankBinding) binding).tvTv.setBackground(getResources().getDrawable(R.drawable.bg_rank_title));
                ((FragmentRankBinding) binding).tvTv.setTextColor(getResources().getColor(R.color.white));

                ((FragmentRankBinding) binding).tvMovie.setBackground(null);
                ((FragmentRankBinding) binding).tvMovie.setTextColor(getResources().getColor(R.color.black));

                ((FragmentRankBinding) binding).tvVariety.setBackground(null);
                ((FragmentRankBinding) binding).tvVariety.setTextColor(getResources().getColor(R.color.black));

                ((FragmentRankBinding) binding).tvComic.setBackground(null);
                ((FragmentRankBinding) binding).tvComic.setTextColor(getResources().getColor(R.color.black));
                break;
            // Index 1 is the page built for topic 2.
            case R.id.rl_movie:
                ((FragmentRankBinding) binding).viewPager.setCurrentItem(1);

                ((FragmentRankBinding) binding).tvMovie.setBackground(getResources().getDrawable(R.drawable.bg_rank_title));
                ((FragmentRankBinding) binding).tvMovie.setTextColor(getResources().getColor(R.color.white));

                ((FragmentRankBinding) binding).tvTv.setBackground(null);
                ((FragmentRankBinding) binding).tvTv.setTextColor(getResources().getColor(R.color.black));

                ((FragmentRankBinding) binding).tvVariety.setBackground(null);
                ((FragmentRankBinding) binding).tvVariety.setTextColor(getResources().getColor(R.color.black));

                ((FragmentRankBinding) binding).tvComic.setBackground(null);
                ((FragmentRankBinding) binding).tvComic.setTextColor(getResources().getColor(R.color.black));
                break;
            // Index 2 is the page built for topic 3.
            case R.id.rl_variety:
                ((FragmentRankBinding) binding).viewPager.setCurrentItem(2);

                ((FragmentRankBinding) binding).tvVariety.setBackground(getResources().getDrawable(R.drawable.bg_rank_title));
                ((FragmentRankBinding) binding).tvVariety.setTextColor(getResources().getColor(R.color.white));

                ((FragmentRankBinding) binding).tvMovie.setBackground(null);
                ((FragmentRankBinding) binding).tvMovie.setTextColor(getResources().getColor(R.color.black));

                ((FragmentRankBinding) binding).tvTv.setBackground(null);
                ((FragmentRankBinding) binding).tvTv.setTextColor(getResources().getColor(R.color.black));

                ((FragmentRankBinding) binding).tvComic.setBackground(null);
                ((FragmentRankBinding) binding).tvComic.setTextColor(getResources().getColor(R.color.black));
                break;
            // Index 3 is the page built for topic 4.
            case R.id.rl_comic:
                ((FragmentRankBinding) binding).viewPager.setCurrentItem(3);

                ((FragmentRankBinding) binding).tvComic.setBackground(getResources().getDrawable(R.drawable.bg_rank_title));
                ((FragmentRankBinding) binding).tvComic.setTextColor(getResources().getColor(R.color.white));

                ((FragmentRankBinding) binding).tvMovie.setBackground(null);
                ((FragmentRankBinding) binding).tvMovie.setTextColor(getResources().getColor(R.color.black));

                ((FragmentRankBinding) binding).tvVariety.setBackground(null);
                ((FragmentRankBinding) binding).tvVariety.setTextColor(getResources().getColor(R.color.black));

                ((FragmentRankBinding) binding).tvTv.setBackground(null);
                ((FragmentRankBinding) binding).tvTv.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only forwards to the base class; hiding or showing this fragment changes no state here.
        super.onHiddenChanged(hidden);
    }
}
