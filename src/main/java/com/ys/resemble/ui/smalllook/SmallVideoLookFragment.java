/*
 * Shows a vertical feed of short videos, one page per item, with a single ExoVideoView moved
 * between pages. When the layout manager reports its first layout or a new selected page,
 * playPosition takes the holder of the first attached child, moves the player into its container,
 * sets the converted URL and starts playback. The list is shared with the view model: its events
 * append pages, finish refresh or load-more states, or ask for a retry. The next page is requested
 * by a scroll listener when the list settles on its last item, not by the refresh layout's
 * automatic load-more. Playback pauses when the fragment is hidden or paused and is released when
 * it is destroyed.
 */
package com.ys.resemble.ui.smalllook;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.PlayerRenderViewFactory;
import com.dormelor.sdk.library.PlayerViewUtils;
import com.dormelor.sdk.library.ImageLoader;
import com.google.android.exoplayer2.util.Log;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.databinding.FragmentSmallVideoLookBinding;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.exo.ExoVideoView;
import com.ys.resemble.player.controller.TikTokController;
import com.ys.resemble.ui.smalllook.adapter.SmallVideoLookAdapter;
import com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager.OnViewPagerListener;
import com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.ys.resemble.util.AdUtils;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.widgets.tab.TabFragment;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;

public class SmallVideoLookFragment extends BaseFragment<FragmentSmallVideoLookBinding, SmallVideoLookViewModel> implements TabFragment {
    private SmallVideoLookAdapter adapter;
    /**
     * The same list is passed to the adapter and to every loadVideoList call. appendVideos mutates
     * it in place and then notifies the adapter.
     */
    private List<ShortVideoListEntry> videoList = new ArrayList<>();
    /**
     * Index of the page now playing. onPageSelected uses it to skip a replay of the same page, and
     * onPageRelease to decide whether to release the player.
     */
    private int currentPosition = 0;

    /**
     * One player instance for all pages. playPosition detaches it from its old page and attaches
     * it to the new one.
     */
    private ExoVideoView videoView;

    /**
     * Holder of the playing page. The button listeners set in playPosition read this field when
     * clicked, so they act on whichever page is current at that moment.
     */
    SmallVideoLookAdapter.VideoHolder currentHolder;

    private TikTokController controller;


    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_small_video_look;
    }

    public SmallVideoLookViewModel createViewModel() {
        AppRepository appRepository = RepositoryProvider.provideRepository();
        return new SmallVideoLookViewModel(AppApplication.getInstance(), appRepository);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        ImageLoader.loadImage(getActivity(), R.drawable.ic_is_loading, binding.loadingImage, true);

        initRefreshLayout();

        videoView = new ExoVideoView(getActivity());
        videoView.setRenderViewFactory(PlayerRenderViewFactory.create());
        // 循环播放
        videoView.setLooping(true);
        controller = new TikTokController(getActivity());
        videoView.setVideoController(controller);
        // The adapter and layout manager are set up before the first load, so appendVideos has an
        // adapter to notify.
        initVideoList();

        // Called with true here, on pull-to-refresh and on retry, and with false for the
        // scroll-triggered next page.
        viewModel.loadVideoList(true, videoList);

        //广告位18有配置时，延迟处理广告
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ad config is read 500 ms later, when the runnable runs. A null or empty
                // position list loads no ads.
                if (AppApplication.adConfig.getAd_position_18() != null && AppApplication.adConfig.getAd_position_18().size() > 0) {
                    AdUtils.loadAds(getActivity(),AppApplication.adConfig.getAd_position_18(), false);
                }
            }
        }, 500);
    }

    @Override
    public SmallVideoLookViewModel initViewModel() {
        return createViewModel();
    }


    public void initVideoList() {
        adapter = new SmallVideoLookAdapter(videoList);

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(
                getActivity(), OrientationHelper.VERTICAL, false);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.i("videolog", "onInitComplete:" + currentPosition);
                // On the first layout currentPosition is still 0, so the first page starts
                // playing.
                playPosition(currentPosition);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (currentPosition == position) {
                    return;
                }
                Log.i("videolog", "onPageSelected:" + position);
                playPosition(position);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Releases the player only when the page leaving is the one playing. Other
                // released pages hold no player.
                if (currentPosition == position) {
                    videoView.release();
                }
            }
        });
        //列表滑动状态监听
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastItemPosition = lm.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();

                // Loads the next page only when scrolling has stopped, the last visible item is
                // the last in the adapter, and rows exist. For example, with 10 items, a last
                // visible position of 9 at idle triggers loadVideoList(false, ...).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == (itemCount - 1) && childCount > 0) {
                    viewModel.loadVideoList(false, videoList);
                }
            }
        });
    }

    private void playPosition(int position) {
        Log.i("videolog", "位置为：" + position);
        // Takes the first attached child as the page to play and expects its tag to be a
        // VideoHolder; any other tag makes the cast throw.
        currentHolder = (SmallVideoLookAdapter.VideoHolder) binding.recyclerView.getChildAt(0).getTag();
        // Reset and release stop the previous stream before the same player is reused for a new
        // URL.
        videoView.reset();
        videoView.release();
        videoView.setCacheEnabled(false);
        // A view can have only one parent, so the player must leave its old container before
        // addView.
        PlayerViewUtils.removeFromParent(videoView);
        controller.addControlComponent(currentHolder.tikTokView, true);
        // Index 0 puts the player first in the container's child order, below the other children.
        currentHolder.container.addView(videoView, 0);
        // The entry's play_url is passed through buildPlainM3u8Url before playback.
        String url = AppUtils.buildPlainM3u8Url(videoList.get(position).getPlay_url());
        Log.i("videolog", "链接为：" + url);
        videoView.setUrl(url);
        videoView.start();
        // Set after start, so a later onPageSelected for this same position returns early.
        currentPosition = position;

        // Rebound on every play. Continue shows the normal layout, hides the mobile-data tip and
        // replays the current video.
        currentHolder.tikTokView.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentHolder.tikTokView.normalLayout.setVisibility(View.VISIBLE);
                currentHolder.tikTokView.mobileTipLayout.setVisibility(View.GONE);
                videoView.replay(false);
            }
        });

        currentHolder.tikTokView.restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.restartApp(getActivity());
            }
        });
    }



    ////刷新加载组件处理////
    private void appendVideos(List<ShortVideoListEntry> list) {
        // Adds new items at the end in their order, then refreshes the whole adapter.
        for (int i = 0; i < list.size(); i++) {
            videoList.add(list.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The retry event starts a new load with true, the same call as pull-to-refresh.
     */
    private void onRetry(Void unused) {
        viewModel.loadVideoList(true, videoList);
    }

    private void finishLoadMore(Void unused) {
        binding.refreshLayout.finishLoadMore();
    }

    private void finishLoadMoreWithNoMoreData(Void unused) {
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void finishRefresh(Void unused) {
        binding.refreshLayout.finishRefresh();
    }

    private void initRefreshLayout() {
        binding.refreshLayout.setEnableRefresh(true);

        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        classicsHeader.setTextSizeTitle(12.0F);

        // Automatic load-more is off. Next pages come from the scroll listener set in
        // initVideoList.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.setTextSizeTitle(12.0F);

        binding.refreshLayout.setRefreshFooter(classicsFooter);
        binding.refreshLayout.setRefreshHeader(classicsHeader);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.loadVideoList(true, videoList);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each view model event maps to one refresh-layout action or list update, and the
        // observers are tied to this fragment's lifecycle.
        viewModel.finishRefreshEvent.observe(this, SmallVideoLookFragment.this::finishRefresh);
        viewModel.loadCompleteEvent.observe(this, SmallVideoLookFragment.this::finishLoadMore);
        viewModel.noMoreDataEvent.observe(this, SmallVideoLookFragment.this::finishLoadMoreWithNoMoreData);
        viewModel.videoListEvent.observe(this, SmallVideoLookFragment.this::appendVideos);
        viewModel.retryEvent.observe(this, SmallVideoLookFragment.this::onRetry);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoView is null if the fragment is destroyed before initData runs.
        if (videoView != null) {
            videoView.release();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // videoView is null before initData runs, so both branches check it. Showing the tab again
        // resumes the current video with start.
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
    public void onPause() {
        super.onPause();

        // Pauses playback whenever the fragment pauses, guarded against a player not yet created.
        if (videoView != null) {
            videoView.pause();
        }
    }


}
