/*
 * Hosts the collection screen: five tabs in a scrollable TabLayout linked to a ViewPager. The
 * first four tabs are CollectionActivity fragments for resource types 2, 1, 3 and 4, and the last
 * is a CollectionSpecialFragment created with 5. Selecting a page sets exactly the one edit-shown
 * flag in the view model that matches the page. Each edit event from the view model goes out on
 * RxBus as a CollectionEvent carrying the current page index and that tab's editing flag. The
 * fragments compare the index with their own position to toggle canDelete.
 */
package com.ys.resemble.ui.mine.collection;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dormelor.sdk.library.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityCollectionListBinding;
import com.ys.resemble.event.CollectionEvent;
import com.ys.resemble.viewadapter.PagerAdapter1;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

/**
 * 我的收藏
 */
public class CollectionListActivity extends BaseActivity<ActivityCollectionListBinding, CollectionListViewModel> {

    /**
     * Kept in the same order as titles and the tabs, so index i of each list is page i of the
     * pager.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Receives the fragment and title lists before it is set on the pager.
     */
    private PagerAdapter1 pagerAdapter;
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_collection_list;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public CollectionListViewModel initViewModel() {
        return createViewModel();
    }

    public CollectionListViewModel createViewModel() {
        return new CollectionListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        // Tab order fixes the pager index each fragment gets, and CollectionActivity matches event
        // types against that index, so reordering here changes which fragment reacts to which edit
        // event.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("电视剧"));
        titles.add("电视剧");
        fragments.add(CollectionActivity.newInstance(2));

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("电影"));
        titles.add("电影");
        fragments.add(CollectionActivity.newInstance(1));

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("综艺"));
        titles.add("综艺");
        fragments.add(CollectionActivity.newInstance(3));

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("动漫"));
        titles.add("动漫");
        fragments.add(CollectionActivity.newInstance(4));

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("专题"));
        titles.add("专题");
        fragments.add(CollectionSpecialFragment.newInstance(5));

        // Scrollable mode lets five tabs go past the screen width.
        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new PagerAdapter1(getSupportFragmentManager());
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        binding.viewPager.setAdapter(pagerAdapter);
        // Only onPageSelected does work; the scroll callbacks are left empty.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 4 map to the first through fifth flags; for example, selecting
                // page 2 leaves only thirdEditShown true. Any other position changes nothing.
                if (position == 0) {
                    viewModel.firstEditShown.set(true);
                    viewModel.secondEditShown.set(false);
                    viewModel.thirdEditShown.set(false);
                    viewModel.fourthEditShown.set(false);
                    viewModel.fifthEditShown.set(false);
                } else if (position == 1) {
                    viewModel.firstEditShown.set(false);
                    viewModel.secondEditShown.set(true);
                    viewModel.thirdEditShown.set(false);
                    viewModel.fourthEditShown.set(false);
                    viewModel.fifthEditShown.set(false);
                } else if (position == 2) {
                    viewModel.firstEditShown.set(false);
                    viewModel.secondEditShown.set(false);
                    viewModel.thirdEditShown.set(true);
                    viewModel.fourthEditShown.set(false);
                    viewModel.fifthEditShown.set(false);
                } else if (position == 3) {
                    viewModel.firstEditShown.set(false);
                    viewModel.secondEditShown.set(false);
                    viewModel.thirdEditShown.set(false);
                    viewModel.fourthEditShown.set(true);
                    viewModel.fifthEditShown.set(false);
                } else if (position == 4) {
                    viewModel.firstEditShown.set(false);
                    viewModel.secondEditShown.set(false);
                    viewModel.thirdEditShown.set(false);
                    viewModel.fourthEditShown.set(false);
                    viewModel.fifthEditShown.set(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each edit event is paired with its own editing flag: firstEditEvent sends firstEditing,
        // through fifthEditEvent sending fifthEditing.
        viewModel.firstEditEvent.observe(this, v -> {
            postFirstEditEvent(v);
        });
        viewModel.secondEditEvent.observe(this, v -> {
            postSecondEditEvent(v);
        });
        viewModel.thirdEditEvent.observe(this, v -> {
            postThirdEditEvent(v);
        });
        viewModel.fourthEditEvent.observe(this, v -> {
            postFourthEditEvent(v);
        });
        viewModel.fifthEditEvent.observe(this, v -> {
            postFifthEditEvent(v);
        });
    }

    private void postFifthEditEvent(Void v) {
        // getCurrentItem is read when the event is posted, so the event carries the page shown at
        // that moment; on the fifth tab that is 4, which no CollectionActivity branch accepts.
        RxBus.getDefault().post(new CollectionEvent(binding.viewPager.getCurrentItem(),viewModel.fifthEditing));
    }

    private void postFourthEditEvent(Void v) {
        RxBus.getDefault().post(new CollectionEvent(binding.viewPager.getCurrentItem(),viewModel.fourthEditing));
    }

    private void postSecondEditEvent(Void v) {
        RxBus.getDefault().post(new CollectionEvent(binding.viewPager.getCurrentItem(),viewModel.secondEditing));
    }

    private void postThirdEditEvent(Void v) {
        RxBus.getDefault().post(new CollectionEvent(binding.viewPager.getCurrentItem(),viewModel.thirdEditing));
    }

    /**
     * All five post methods differ only in which editing flag they send; the page index comes from
     * the pager, not from which event fired.
     */
    private void postFirstEditEvent(Void v) {
        RxBus.getDefault().post(new CollectionEvent(binding.viewPager.getCurrentItem(),viewModel.firstEditing));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // Hides the dialog only when this activity is the one AppManager reports as current.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }


    @Override
    public void onPageExit() {
        super.onPageExit();
        // Asks AppManager to drop finished activities after the base exit handling.
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

}
