/*
 * Shows one home video category as a card banner of slides with a position indicator, inside a
 * pull-to-refresh layout whose pulls ask HomeContentListViewModel for pages. initData reads the
 * category from the "resourceType" argument, hands it to the view model and wires the refresh
 * header and footer. initViewObservable turns the view model's events into UI actions: rebuild the
 * banner, close the header or footer, show the no-more-data footer, or open a video. The first
 * load waits until both onViewCreated and setUserVisibleHint(true) have happened, in either order,
 * and then runs only once.
 */
package com.ys.resemble.ui.homecontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.CardBannerAdapter;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentHomeContentListBinding;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.widgets.cardbanner.CardBanner;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;

public class HomeContentListFragment extends BaseFragment<FragmentHomeContentListBinding, HomeContentListViewModel> {

    /**
     * viewCreated, userVisible and firstLoad gate loadIfReady: the view must exist, the page must
     * be visible, and firstLoad stays true until the first load has run.
     */
    boolean viewCreated = false;
    boolean userVisible = false;
    boolean firstLoad = true;
    /**
     * Banner entries; showVideos refills this list, and the indicator and click listeners read it
     * by position.
     */
    private List<RecommandVideosEntity> videos = new ArrayList<>();
    private CardBannerAdapter adapter;

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home_content_list;
    }

    public HomeContentListViewModel createViewModel() {
        return new HomeContentListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // A fragment created without arguments gets an empty bundle, so getInt falls back to
        // category 0 instead of failing on null.
        if (arguments == null) {
            arguments = new Bundle();
        }
        int videoType = arguments.getInt("resourceType", 0);
        viewModel.setVideoType(videoType);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        binding.refreshLayout.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        // Header and footer titles both use 12.0F, and both are attached before the listeners that
        // drive them.
        header.setTextSizeTitle(12.0F);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        footer.setTextSizeTitle(12.0F);
        binding.refreshLayout.setRefreshFooter(footer);
        binding.refreshLayout.setRefreshHeader(header);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down calls loadVideos(true), which resets the page to 1 and clears the
                // rows before fetching.
                viewModel.loadVideos(true);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A pull-up fetches currentPage, which the last successful answer set to its page
                // number plus one.
                viewModel.loadVideos(false);
            }
        });
    }

    @Override
    public HomeContentListViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // Each event maps to exactly one UI action, and the fragment is the lifecycle owner of
        // every observer.
        viewModel.videoListEvent.observe(this, data -> {
            showVideos(data);
        });
        viewModel.finishRefreshEvent.observe(this, data -> {
            onRefreshFinished(data);
        });
        viewModel.finishLoadMoreEvent.observe(this, data -> {
            onLoadMoreFinished(data);
        });
        viewModel.noMoreDataEvent.observe(this, data -> {
            onNoMoreData(data);
        });
        viewModel.itemClickEvent.observe(this, entity -> {
            openVideoDetail(entity);
        });
    }

    private void openVideoDetail(RecommandVideosEntity entity){
        Bundle bundle = new Bundle();
        bundle.putInt("id", entity.getId());
        // An entry whose getIs_selected() is 3 opens the small-video list, and any other value
        // opens the play-detail screen; the banner click listener applies the same rule.
        if (entity.getIs_selected()==3){
            startActivity(SmallVideoListActivity.class,bundle);
        }else {
            startActivity(VideoPlayDetailActivity.class, bundle);
        }
    }

    private void onNoMoreData(Void key){
        // Puts the footer into its no-more-data state once the view model reports that the last
        // page has arrived.
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner that showVideos started; the adapter reference is then dropped.
        binding.banner.stop();
        if(adapter != null) adapter = null;
    }

    private void showVideos(List<RecommandVideosEntity> data){
        // Each slide answer rebuilds the banner: the list is refilled, a new adapter is set,
        // playback restarts and the indicator goes back to 0.
        videos.clear();
        for (RecommandVideosEntity v: data){
            videos.add(v);
        }
        adapter = new CardBannerAdapter(getActivity(), videos);
        binding.banner.setBannerAdapter(adapter);
        binding.banner.start();
        binding.indicator.showPosition(0, videos.size());
        binding.banner.setScrollToPosition(new CardBanner.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // The modulo folds any banner position back into range; for example, position 7
                // with 5 slides lights dot 2. The list is never empty here, because onSlidesLoaded
                // posts only non-empty results.
                binding.indicator.showPosition(position % videos.size(), videos.size());
            }
        });
        binding.banner.setOnItemClickListener(new CardBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The tapped position indexes videos directly, and its id goes under "id" just as
                // in openVideoDetail.
                bundle.putInt("id", videos.get(position).getId());
                if (videos.get(position).getIs_selected()==3){
                    startActivity(SmallVideoListActivity.class,bundle);
                }else {
                    startActivity(VideoPlayDetailActivity.class, bundle);
                }
            }
        });
    }

    private void onRefreshFinished(Void data){
        binding.refreshLayout.finishRefresh();
    }

    private void onLoadMoreFinished(Void data){
        binding.refreshLayout.finishLoadMore();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is marked ready first, so a visibility hint that arrived earlier can now
        // trigger the load.
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible can trigger the load, while hiding only clears the flag and never
        // cancels a load.
        if(isVisibleToUser) {
            userVisible = true;
            loadIfReady();
        }else {
            userVisible = false;
        }
    }

    // Loads once, after the view exists and the page has become visible.
    private void loadIfReady(){
        if(viewCreated && userVisible && firstLoad) {
            // firstLoad is cleared after the calls, so later visibility changes never reload;
            // after that, data changes only through pulls.
            loadFirstPage();
            firstLoad = false;
        }
    }

    private void loadFirstPage(){
        // Slides reach the banner through videoListEvent, and loadVideos(false) fetches
        // currentPage, which is still 1 on this first call.
        viewModel.loadSlides();
        viewModel.loadVideos(false);
    }
}
