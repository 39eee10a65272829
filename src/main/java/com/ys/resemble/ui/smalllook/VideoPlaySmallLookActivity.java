/*
 * Plays a vertically paged list of short videos, one page per screen, starting from the list and
 * position handed over in the launching intent. A single ExoVideoView is moved into whichever page
 * the ViewPagerLayoutManager selects. Pull-down and load-more call
 * VideoPlaySmallLookViewModel.loadVodVideoList with the same videoList instance the adapter shows.
 * The view model clears that list on a refresh and sends new items back through videoListEvent,
 * which appendVideos adds before notifying the adapter. Its other events close the refresh header
 * and the load-more footer, and the activity's pause, resume and destroy are forwarded to the
 * player.
 */
package com.ys.resemble.ui.smalllook;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.PlayerRenderViewFactory;
import com.dormelor.sdk.library.PlayerViewUtils;
import com.google.android.exoplayer2.util.Log;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActitiyVideoPlaySmallLookBinding;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.exo.ExoVideoView;
import com.ys.resemble.player.controller.TikTokController;
import com.ys.resemble.ui.smalllook.adapter.VideoPlaySmallLookAdapter;
import com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager.OnViewPagerListener;
import com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.ys.resemble.util.AdUtils;
import com.ys.resemble.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class VideoPlaySmallLookActivity extends BaseActivity {
    /**
     * One player shared by all pages: playVideoAt detaches it from the old page and adds it to the
     * new one.
     */
    private ExoVideoView videoView;
    private TikTokController controller;
    private int startPosition;
    private List<ShortVideoListEntry> videoList = new ArrayList<>();
    private VideoPlaySmallLookAdapter adapter;
     /**
      * Holder of the page now playing. The click listeners read this field when tapped, so they
      * act on the holder that was set last.
      */
     VideoPlaySmallLookAdapter.VideoHolder currentHolder;
    /**
     * Position now playing. It starts at startPosition, so the first onInitComplete plays the page
     * the list was scrolled to.
     */
    private int currentPosition = 0;
    /**
     * Id sent as vod_id on every refresh, load-more and retry.
     */
    private int vodId;

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.actitiy_video_play_small_look;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        // Missing extras fall back to 0, so without "position" playback starts at the first item.
        vodId = getIntent().getIntExtra("id", 0);
        startPosition = getIntent().getIntExtra("position", 0);
        ((VideoPlaySmallLookViewModel) viewModel).pageNum = getIntent().getIntExtra("page", 0);
        // This list replaces the field's empty list before setupVideoList hands it to the adapter,
        // so the adapter and every later load share one instance.
        videoList = (List<ShortVideoListEntry>) getIntent().getSerializableExtra("videoListEntryList");
        currentPosition = startPosition;
        setupRefreshLayout();
        videoView = new ExoVideoView(this);
        videoView.setRenderViewFactory(PlayerRenderViewFactory.create());
        // Looping replays the current clip until the user pages away.
        videoView.setLooping(true);
        controller = new TikTokController(this);
        videoView.setVideoController(controller);

        setupVideoList();

        // An ad is shown only when the configured list for this slot is non-null and non-empty.
        if (AppApplication.adConfig.getAd_position_22() != null && AppApplication.adConfig.getAd_position_22().size() > 0) {
            AdUtils.showAd(this, AppApplication.adConfig.getAd_position_22(), false);

        }

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        ((VideoPlaySmallLookViewModel) viewModel).finishRefreshEvent.observe(this, this::finishRefresh);

        ((VideoPlaySmallLookViewModel) viewModel).loadCompleteEvent.observe(this, this::onLoadComplete);

        ((VideoPlaySmallLookViewModel) viewModel).noMoreDataEvent.observe(this, this::finishLoadMoreWithNoMoreData);

        ((VideoPlaySmallLookViewModel) viewModel).videoListEvent.observe(this, this::appendVideos);

        ((VideoPlaySmallLookViewModel) viewModel).retryEvent.observe(this, this::onRetry);
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // Dialogs are dismissed only when this activity is the one on top.
        if (AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        AppManager.getAppManager().removeFinishedActivities();
    }

    public VideoPlaySmallLookViewModel createViewModel() {
        return new VideoPlaySmallLookViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    public void setupVideoList() {
        adapter = new VideoPlaySmallLookAdapter(this, videoList);
        // Fewer than 10 opening items is taken as a complete list, the same page-size rule the
        // view model uses, so the footer is set to no more data at once.
        if (videoList.size() < 10) {
            ((VideoPlaySmallLookViewModel) viewModel).noMoreDataEvent.call();
        }
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL, false);
        ((ActitiyVideoPlaySmallLookBinding) binding).recyclerView.setLayoutManager(viewPagerLayoutManager);
        ((ActitiyVideoPlaySmallLookBinding) binding).recyclerView.setAdapter(adapter);
        ((ActitiyVideoPlaySmallLookBinding) binding).recyclerView.scrollToPosition(startPosition);
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.i("devlog", "onInitComplete:" + currentPosition);
                playVideoAt(currentPosition);


            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page that is already playing is ignored, so the clip does not
                // restart.
                if (currentPosition == position) return;
                Log.i("devlog", "onPageSelected:" + position);
                playVideoAt(position);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // The player is released only when the page being released is the one it plays.
                if (currentPosition == position) {
                    videoView.release();

                }
            }

        });

        ((ActitiyVideoPlaySmallLookBinding) binding).recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();


                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastIndex = itemCount - 1;
                }


            }
        });

    }

    /**
     * 播放位置
     */
    private void playVideoAt(int position) {

        Log.i("devlog", "位置为：" + position);
        // The holder is read from the tag on the first child view the RecyclerView has attached,
        // not looked up by position.
        currentHolder = (VideoPlaySmallLookAdapter.VideoHolder) ((ActitiyVideoPlaySmallLookBinding) binding).recyclerView.getChildAt(0).getTag();
        // Reset and release stop the previous clip before the player is moved and given a new URL.
        videoView.reset();
        videoView.release();
        videoView.setCacheEnabled(false);
        // The player must be detached first because a view can have only one parent. Adding it at
        // index 0 then places the video below the page's other views, so the overlay is drawn on
        // top.
        PlayerViewUtils.removeFromParent(videoView);
        controller.addControlComponent(currentHolder.tikTokView, true);
        currentHolder.container.addView(videoView, 0);
        // The item's play URL goes through AppUtils.buildPlainM3u8Url before it is played.
        String url = AppUtils.buildPlainM3u8Url(videoList.get(position).getPlay_url());
        videoView.setUrl(url);
        videoView.start();
        // Recorded after start so that onPageSelected and onPageRelease compare against the page
        // now playing.
        currentPosition = position;

        // The listeners are set again each time a page is played.
        currentHolder.tikTokView.unmuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentHolder.tikTokView.soundOnView.setVisibility(View.VISIBLE);
                currentHolder.tikTokView.soundOffView.setVisibility(View.GONE);
                // Unmuting shows the sound-on view and hides the sound-off view.
                videoView.setMute(false);
            }
        });
        currentHolder.tikTokView.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button restarts the whole app from this screen.
                AppUtils.restartApp(VideoPlaySmallLookActivity.this);
            }
        });
    }

    //刷新
    private void finishRefresh(Void v) {
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.finishRefresh();
    }

    /**
     * Closes the load-more footer after a page request ends.
     */
    private void onLoadComplete(Void v) {
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.finishLoadMore();
    }

    private void finishLoadMoreWithNoMoreData(Void v) {
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * A retry is a page-1 refresh for the same vod id, which clears videoList only if it succeeds.
     */
    private void onRetry(Void v) {
        ((VideoPlaySmallLookViewModel) viewModel).loadVodVideoList(vodId, true, videoList);
    }

    /**
     * Items are appended in order to the shared list. On a refresh the view model has already
     * cleared it, so the adapter then holds only the new page, and notifyDataSetChanged redraws
     * every page.
     */
    private void appendVideos(List<ShortVideoListEntry> videoModelList) {

        for (int i = 0; i < videoModelList.size(); i++) {
            videoList.add(videoModelList.get(i));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Pulling down reloads page 1 and load-more asks for the view model's pageNum, both for vodId
     * and both with the shared videoList.
     */
    private void setupRefreshLayout() {
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(this);
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.setEnableLoadMore(true);
        header.setTextSizeTitle(12.0F);
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.setEnableAutoLoadMore(true);
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setTextSizeTitle(12.0F);
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.setRefreshFooter(footer);

        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.setRefreshHeader(header);
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((VideoPlaySmallLookViewModel) viewModel).loadVodVideoList(vodId, true, videoList);
            }
        });
        ((ActitiyVideoPlaySmallLookBinding) binding).refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((VideoPlaySmallLookViewModel) viewModel).loadVodVideoList(vodId, false, videoList);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status-bar icons are set after the base class has created the screen.
        StatusBarIconUtil.setLightIcons(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoView is created in initData, so each lifecycle callback checks it for null in case
        // it does not exist yet.
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }
}
