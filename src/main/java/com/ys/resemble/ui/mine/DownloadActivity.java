/*
 * Hosts a two-page pager, with downloading at index 0 and completed at index 1. The fragments list
 * and the titles list are filled in the same order and given to PagerAdapter1. A page change flips
 * two view-model flags so that only one is true. Each downloadingEvent or completedEvent from the
 * view model is sent again on RxBus as a CollectionEvent. That event carries the current pager
 * index and the matching editing value, and DownloadCompleteFragment acts on it.
 */
package com.ys.resemble.ui.mine;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.dormelor.sdk.library.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityDownloadBinding;
import com.ys.resemble.event.CollectionEvent;
import com.ys.resemble.viewadapter.PagerAdapter1;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

public class DownloadActivity extends BaseActivity<ActivityDownloadBinding, DownloadViewModel> {
    /**
     * Index-aligned with titles. The position here is the pager position that onPageSelected and
     * getCurrentItem report.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private PagerAdapter1 pagerAdapter;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_download ;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    public BaseViewModel createViewModel() {
        return initViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        //初始化Tab
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("正在下载"));
        titles.add("正在下载");
        // The argument 1 or 2 is a resource type passed to the fragment. It is not the pager
        // position, which is 0 or 1.
        fragments.add(DownloadVideoActivity.newInstance(1));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("已完成"));
        titles.add("已完成");
        fragments.add(DownloadCompleteFragment.newInstance(2));
        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new PagerAdapter1(getSupportFragmentManager());
        //给ViewPager设置适配器
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // The fragments and titles are set before the adapter is attached, so the pager can read
        // both when it first builds its pages.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 selects the downloading flags. Any other position selects the
                // completed flags, and 1 is the only other page.
                if (position == 0){
                    viewModel.isDownloadingTab.set(true);
                    viewModel.isCompletedTab.set(false);
                } else {
                    viewModel.isDownloadingTab.set(false);
                    viewModel.isCompletedTab.set(true);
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
        // The Void payload is not used. The emission only triggers a bus post built from the
        // current pager state.
        viewModel.completedEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                postCompletedEvent(v);
            }
        });

        viewModel.downloadingEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                postDownloadingEvent(v);
            }
        });
    }

    /**
     * 将正在下载部分的事件分发下去
     */
    private void postDownloadingEvent(Void v){
        // The event's type is the current page index, not a fixed tab id. DownloadCompleteFragment
        // reacts only to type 1, so it follows this post only while the completed page is shown.
        RxBus.getDefault().post(new CollectionEvent(binding.viewPager.getCurrentItem(), viewModel.downloadingEditing));
    }

    /**
     * 将已下载部分的事件分发下去
     */
    private void postCompletedEvent(Void v){
        // The view model's completed-editing value goes with the current index. Every
        // CollectionEvent subscriber receives it and checks the type itself.
        RxBus.getDefault().post(new CollectionEvent(binding.viewPager.getCurrentItem(), viewModel.completedEditing));
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();

        if(me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity()==this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    public DownloadViewModel initViewModel() {
        return new DownloadViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }

}
