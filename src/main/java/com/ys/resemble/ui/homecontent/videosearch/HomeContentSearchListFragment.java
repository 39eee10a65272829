/*
 * Shows one tab of video search results for a keyword and an optional resource type, and requests
 * the first page only after its view exists and it is visible to the user. It reads its arguments,
 * builds its ViewModel, and passes pull-to-refresh and load-more gestures to loadSearchPage as a
 * refresh (true) or a next page (false). Events from the ViewModel finish the refresh layout's
 * animations, mark the end of the list and open the feedback screen or one of two playback
 * activities. The flags viewCreated, visibleToUser and needsInitialLoad are shared by the
 * lifecycle callbacks, so the first page is requested at most once, whichever of the two
 * conditions becomes true last.
 */
package com.ys.resemble.ui.homecontent.videosearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentHomeContentSearchListBinding;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.mine.feedback.FeedbackActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.AdStatReporter;

import me.goldze.mvvmhabit.base.BaseFragment;

public class HomeContentSearchListFragment extends BaseFragment<FragmentHomeContentSearchListBinding, HomeContentSearchListViewModel> {

    /**
     * Read from the arguments in initData; it defaults to 0 when absent, and the ViewModel sends
     * no type_pid filter for 0.
     */
    private int resourceType;
    /**
     * Null when the arguments carry no keyword; it is passed unchanged to every search request and
     * to the feedback screen.
     */
    private String keyword;
    /**
     * Set only in onViewCreated; together with visibleToUser it gates the first load.
     */
    boolean viewCreated = false;
    /**
     * Mirrors the latest setUserVisibleHint value, so it turns false again when the tab is hidden.
     */
    boolean visibleToUser = false;

    /**
     * 是否需要加载初始数据
     * 只有在需要加载视图数据的时候为true
     * 在初始化数据时改为false
     */
    boolean needsInitialLoad = true;
    /**
     * Overwritten on every scroll callback with the adapter position of the last row on screen.
     */
    int lastVisiblePosition = 0;

    //Fragment 的实例方法
    public static HomeContentSearchListFragment newInstance(int resourceType, String keyword) {
        // The bundle keys must match the ones initData reads, or the fragment falls back to type 0
        // and a null keyword.
        HomeContentSearchListFragment fragment = new HomeContentSearchListFragment();
        Bundle args = new Bundle();
        args.putInt("resourceType", resourceType);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public HomeContentSearchListViewModel initViewModel() {
        // Delegates to createViewModel, so each call constructs a fresh instance from the
        // application and repository.
        return createViewModel();
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_home_content_search_list;
    }

    /**
     * 获取上个页面中参数并初始化RecyclerView下拉刷新
     */
    @Override
    public void initData() {
        super.initData();
        // A missing bundle is replaced by an empty one, so the reads below yield 0 and null
        // instead of throwing.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        resourceType = args.getInt("resourceType", 0);
        keyword = args.getString("keyword");
        // The refresh layout's listeners capture the fields by reference, so they always use the
        // values read just above.
        initRefreshLayout();
        Glide.with(this).load(R.drawable.ic_is_loading).into(binding.ivLoading);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast assumes the RecyclerView uses a LinearLayoutManager or a subclass; any
                // other manager throws ClassCastException here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition == 6) {
                    viewModel.noMoreData.set(true);
                }
            }
        });
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    /**
     * 创建ViewModel
     *
     * @return
     */
    public HomeContentSearchListViewModel createViewModel() {
        return new HomeContentSearchListViewModel(AppApplication.getInstance(),
                RepositoryProvider.provideRepository());
    }

    @Override
    public void initViewObservable() {
        // Each observer below uses the fragment as lifecycle owner, so LiveData delivers events
        // only while the fragment is active.
        super.initViewObservable();
        //刷新时清空列表
        viewModel.refreshResetEvent.observe(this, this::onRefreshReset);
        //加载完成事件
        viewModel.refreshFinishEvent.observe(this, this::onRefreshFinish);
        //下拉刷新或上拉加载没有数据时执行
        viewModel.emptyEvent.observe(this, this::onEmpty);
        //打开视频
        viewModel.openVideoEvent.observe(this, this::openVideo);
        //打开视频详情
        viewModel.openVideoDetailEvent.observe(this, this::openVideoDetail);
        //打开视频详情选集
        viewModel.openVideoPositionEvent.observe(this, this::openVideoWithPosition);
        //视频播放数据
        viewModel.videoBeanEvent.observe(this, HomeContentSearchListFragment::onVideoBeanReceived);

        //刷新事件
        viewModel.refreshRequestEvent.observe(this, this::refreshData);
        //打开用户反馈页面
        viewModel.feedbackEvent.observe(this, this::openFeedback);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where the tab was already marked visible before the view was created.
        viewCreated = true;
        loadIfVisibleAndReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the case where the view already exists and the tab becomes visible later.
        if (isVisibleToUser) {
            visibleToUser = true;
            loadIfVisibleAndReady();
        } else {
            // Hiding the tab does not reset needsInitialLoad, so showing it again does not repeat
            // the first request.
            visibleToUser = false;
        }
    }

    /**
     * 需要在视图初始化之后且对用户可见的时候再加载数据
     */
    private void loadIfVisibleAndReady() {
        if (viewCreated && visibleToUser) {
            // The flag is cleared right after the request starts, so a later visibility change
            // cannot issue a second first-page load.
            if (needsInitialLoad) {
                loadNextPage();
                needsInitialLoad = false;
            }
        }
    }

    private void loadNextPage() {
        // Passing false keeps the ViewModel's current page number, which is 1 before any
        // successful response.
        viewModel.loadSearchPage(false, resourceType, keyword);
    }

    private void onRefreshReset(Void unused) {
        // Only stops the pull-down animation; the rows are cleared by the ViewModel before this
        // event fires.
        binding.refreshLayout.finishRefresh();
    }

    /**
     * 打开用户反馈页面
     *
     * @param unused
     */
    private void openFeedback(Void unused) {
        Bundle bundle = new Bundle();
        // Pre-fills the feedback screen with the searched keyword; flag is passed as 1.
        bundle.putString("content", keyword);
        bundle.putInt("flag", 1);
        startActivity(FeedbackActivity.class, bundle);
    }

    /**
     * 刷新加载完成事件
     *
     * @param unused
     */
    private void onRefreshFinish(Void unused) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    /**
     * 打开视频详情
     *
     * @param entity
     */
    private void openVideoDetail(RecommandVideosEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", entity.getId());
        // The detail screen gets a zero-based index, one below getComicPosition(); for example
        // comicPosition 5 becomes 4.
        bundle.putInt("position", entity.getComicPosition() - 1);
        // Entities with is_selected 3 open the short-video list; every other value opens the
        // regular play detail screen.
        if (entity.getIs_selected() == 3) {
            startActivity(SmallVideoListActivity.class, bundle);
        } else {
            startActivity(VideoPlayDetailActivity.class, bundle);
        }
    }

    //列表加载没有数据
    private void onEmpty(Void unused) {
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 视频点击，并上报视频点击量
     *
     * @param entity
     */
    private void openVideo(RecommandVideosEntity entity) {
        // Rapid repeated taps are dropped, so neither the activity start nor the click report
        // happens twice.
        if (!AppUtils.isDoubleClick()) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", entity.getId());
            if (entity.getIs_selected() == 3) {
                startActivity(SmallVideoListActivity.class, bundle);
            } else {
                startActivity(VideoPlayDetailActivity.class, bundle);
            }
            //上报作品点击量
            AdStatReporter.report("50008", 2, 0, 0, entity.getId(), AppPrefs.getReportParam());
        }
    }

    /**
     * 打开视频详情选集
     *
     * @param entity
     */
    private void openVideoWithPosition(RecommandVideosEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", entity.getId());
        // This path subtracts two instead of one, so comicPosition 5 is sent as position 3.
        bundle.putInt("position", entity.getComicPosition() - 2);
        if (entity.getIs_selected() == 3) {
            startActivity(SmallVideoListActivity.class, bundle);
        } else {
            startActivity(VideoPlayDetailActivity.class, bundle);
        }
    }

    private static void onVideoBeanReceived(VideoBean videoBean) {
    }

    /**
     * 重新加载第一页数据
     *
     * @param unused
     */
    private void refreshData(Void unused) {
        // Passing true resets the ViewModel to page 1, and the existing rows are cleared once the
        // new first page arrives.
        viewModel.loadSearchPage(true, resourceType, keyword);
    }

    /**
     * 初始化下拉刷新和上拉加载控件
     */
    private void initRefreshLayout() {
        binding.refreshLayout.setEnableRefresh(true);
        // Header and footer both use a 12 title text size and are attached to the layout before
        // the listeners are registered.
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        classicsHeader.setTextSizeTitle(12f);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.setTextSizeTitle(12);
        binding.refreshLayout.setRefreshFooter(classicsFooter);
        binding.refreshLayout.setRefreshHeader(classicsHeader);
        //监听下拉刷新
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Pull-down always restarts from page 1 with the same keyword and type.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //请求网络数据
                viewModel.loadSearchPage(true, resourceType, keyword);
            }
        });

        //监听上拉加载更多
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Pull-up requests the ViewModel's current page, which is advanced only after each
            // successful response.
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //请求网络数据
                viewModel.loadSearchPage(false, resourceType, keyword);
            }
        });

    }

}
