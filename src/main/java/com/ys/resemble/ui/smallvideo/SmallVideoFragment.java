/*
 * Runs a full-screen vertical feed of short videos in which a single ExoVideoView is moved into
 * whichever page is selected. initData builds the player and controller, sets up the pager-style
 * RecyclerView, and asks SmallVideoViewModel for the first page. View-model events then append
 * items to videoList, which the TikTokAdapter renders directly, and close the refresh header or
 * footer. The pager listener calls playAt for the initial page and for each newly selected one.
 * currentPosition records which page owns the player. Lifecycle callbacks pause, resume or release
 * that one player.
 */
package com.ys.resemble.ui.smallvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.PlayerRenderViewFactory;
import com.dormelor.sdk.library.PlayerViewUtils;
import com.dormelor.sdk.library.ImageLoader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentSmallVideoBinding;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.exo.ExoVideoView;
import com.ys.resemble.exo.VideoPlayerHelper;
import com.ys.resemble.player.TikTokAdapter;
import com.ys.resemble.player.controller.TikTokController;
import com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager.OnViewPagerListener;
import com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.widgets.tab.TabFragment;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;

public class SmallVideoFragment extends BaseFragment<FragmentSmallVideoBinding, SmallVideoViewModel> implements TabFragment {

    private ExoVideoView videoView;
    private VideoPlayerHelper playerHelper;

    private TikTokAdapter adapter;
    /**
     * Shared with the adapter, which is built on this same list, so appendVideos only has to add
     * entries and notify.
     */
    private List<ShortVideoListEntry> videoList = new ArrayList<>();

    /**
     * Position of the page the player was last attached to; set at the end of playAt.
     */
    private int currentPosition;
    private TikTokController controller;

    /**
     * Never changed in the shown code, so the first playback after layout always targets position
     * 0.
     */
    private int pageIndex = 0;

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return R.layout.fragment_small_video;
    }

    @Override
    public void initData() {
        super.initData();

        ImageLoader.loadImage(getActivity(), R.drawable.ic_is_loading,
                binding.ivLoading, true);
        initSmartRefresh();
        // videoView and controller must exist before initRecyclerView, because the pager listener
        // it installs calls playAt, which uses both, once layout completes.
        videoView = new ExoVideoView(getActivity());
        videoView.setRenderViewFactory(PlayerRenderViewFactory.create());

        videoView.setLooping(true);


        controller = new TikTokController(getActivity());
        videoView.setVideoController(controller);
        playerHelper = VideoPlayerHelper.getInstance(getActivity());
        initRecyclerView();
        // Hands over the same list the adapter renders, with true for the initial load.
        viewModel.loadVideos(true, videoList);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        viewModel.finishRefreshEvent.observe(this, v -> finishRefresh(v));
        viewModel.finishLoadingEvent.observe(this, v -> finishLoadMore(v));
        viewModel.noMoreDataEvent.observe(this, v -> finishLoadMoreWithNoMoreData(v));
        viewModel.videoListEvent.observe(this, videos -> appendVideos(videos));
        // reloadEvent starts another load with the same true flag as a pull-down refresh.
        viewModel.reloadEvent.observe(this, v -> onRefreshEvent(v));

    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public SmallVideoViewModel initViewModel() {
        return new SmallVideoViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }


    public void initRecyclerView() {
        adapter = new TikTokAdapter(videoList);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                playAt(pageIndex);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Re-selecting the page that already plays is ignored, so its video is not
                // restarted.
                if (currentPosition == position) return;
                playAt(position);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that holds the player releases it; releasing a neighbour that
                // never played leaves playback alone.
                if (currentPosition == position) {
                    videoView.release();
                }
            }
        });
        // Load the next page once scrolling stops on the last item
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // --totalItemCount turns the count into the last index, so with 10 items loading
                // starts when item 9 is the last visible one and scrolling has stopped. childCount
                // > 0 matters for an empty list, where the last visible position is -1 and the
                // decremented count is also -1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == --totalItemCount && childCount > 0) {
                    viewModel.loadVideos(false, videoList);
                }
            }
        });
    }


    private void playAt(int position) {
        // Takes the holder from the first attached child, which assumes the pager layout keeps the
        // selected page as child 0. The tag must hold a TikTokAdapter.VideoHolder.
        TikTokAdapter.VideoHolder videoHolder = (TikTokAdapter.VideoHolder) binding.recyclerView.getChildAt(0).getTag();
        // The player is released and detached from its old container before it is added to the new
        // one, since a view can have only one parent.
        videoView.release();
        videoView.setCacheEnabled(false);
        PlayerViewUtils.removeFromParent(videoView);
        // position must be a valid index into videoList. The entry's play_url is passed through
        // AppUtils.buildPlainM3u8Url before playback.
        videoView.setUrl(AppUtils.buildPlainM3u8Url(videoList.get(position).getPlay_url()));
        controller.addControlComponent(videoHolder.tikTokView, true);
        // Index 0 places the video view beneath the container's other children, so views added
        // after it draw on top.
        videoHolder.playerContainer.addView(videoView, 0);
        videoView.start();
        // Updated last, so the duplicate and release checks in the pager listener see the new
        // page.
        currentPosition = position;
    }


    private void onRefreshEvent(Void v) {
        viewModel.loadVideos(true, videoList);
    }

    private void appendVideos(List<ShortVideoListEntry> videos) {
        // New entries go after the existing ones, and the whole list is redrawn rather than just
        // the added range.
        for (int i = 0; i < videos.size(); i++) {
            videoList.add(videos.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    private void finishLoadMoreWithNoMoreData(Void v) {
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void finishRefresh(Void v) {
        binding.refreshLayout.finishRefresh();
    }

    private void finishLoadMore(Void v) {
        binding.refreshLayout.finishLoadMore();
    }

    private void initSmartRefresh() {
        binding.refreshLayout.setEnableRefresh(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        classicsHeader.setTextSizeTitle(12.0F);
        // Auto load-more is off, so reaching the footer does not start loading by itself.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.setTextSizeTitle(12.0F);
        binding.refreshLayout.setRefreshFooter(classicsFooter);
        binding.refreshLayout.setRefreshHeader(classicsHeader);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reloads with the true flag, as the first load does.
                viewModel.loadVideos(true, videoList);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // videoView is created in initData, so it may still be null if this runs earlier.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the shared player and showing the fragment again calls start on it.
        if (hidden) {
            if (videoView != null) {
                videoView.pause();
            }
        } else {
            if (videoView != null) {
                videoView.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }


}
