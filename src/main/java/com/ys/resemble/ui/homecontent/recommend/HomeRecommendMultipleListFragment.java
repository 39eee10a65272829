/*
 * Shows one channel's recommended home feed in a two-column staggered grid with pull-to-refresh
 * and load-more, and leaves all data work to HomeRecommendMultipleListViewModel. The grid is built
 * lazily: onViewCreated and setUserVisibleHint each set a flag and call tryInitLoad, which sets up
 * the RecyclerView and starts the cached-then-network load only once both flags are true. The
 * refresh layout's listeners and app-wide RxBus events call into the view model. The view model
 * answers through one-shot events that stop the header or footer, scroll the grid, or open a video
 * screen. The channel id comes from the resourceType argument and must be set before the first
 * load, because it is sent as channel_id.
 */
package com.ys.resemble.ui.homecontent.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.RxBus;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentHomeRecommendMultipleListBinding;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.event.RefreshEvent;
import com.ys.resemble.event.ScrollToTopEvent;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.widgets.rv.StaggeredDividerItemDecoration;
import com.ys.resemble.widgets.rv.TopSmoothScroller;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * 推荐列表子Fragment
 */
public class HomeRecommendMultipleListFragment extends BaseFragment {

    /**
     * Created in setupRecyclerView, so it stays null until the first lazy load has run.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Has the same lifetime as layoutManager, and the reference is dropped in onDestroy.
     */
    private HomeRecommendMultipleListAdapter adapter;


    /**
     * These are lazy-load gates. viewCreated is set once in onViewCreated, userVisible follows
     * setUserVisibleHint, and needsLoad drops to false after the first setup so the grid is built
     * only once per instance.
     */
    boolean viewCreated = false;
    boolean userVisible = false;
    boolean needsLoad = true;

    /**
     * Stores resourceType in the arguments, and initData reads it back as the channel id.
     */
    public static HomeRecommendMultipleListFragment newInstance(int resourceType) {
        HomeRecommendMultipleListFragment fragment = new HomeRecommendMultipleListFragment();
        Bundle args = new Bundle();
        args.putInt("resourceType", resourceType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int initVariableId() {
        // Binding variable id for this layout; the view model's itemBinding uses the same id 12
        // for every row layout.
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_home_recommend_multiple_list;
    }

    /**
     * Builds the view model directly from the application instance and the shared repository;
     * initViewModel returns it.
     */
    public HomeRecommendMultipleListViewModel createViewModel() {
        return new HomeRecommendMultipleListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();

        // A fragment created without newInstance has no arguments, so it gets an empty bundle and
        // resourceType falls back to 0.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        int resourceType = arguments.getInt("resourceType", 0);
        ((HomeRecommendMultipleListViewModel) viewModel).setChannelId(resourceType);

        // The header, footer and listeners are wired here, separately from the grid, which only
        // exists after tryInitLoad succeeds.
        setupRefreshLayout();

        ImageLoader.loadImage(getActivity(), R.drawable.ic_is_loading, ((FragmentHomeRecommendMultipleListBinding) binding).loadingImage,true);
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        //返回顶部
        ((HomeRecommendMultipleListViewModel) viewModel).scrollToTopEvent.observe(this, voidd -> scrollToTop(voidd));
        //请求完成处理
        ((HomeRecommendMultipleListViewModel) viewModel).refreshDoneEvent.observe(this, aVoid -> finishRefresh(aVoid));
        //加载更多处理
        ((HomeRecommendMultipleListViewModel) viewModel).loadDoneEvent.observe(this, aVoid -> finishLoadMore(aVoid));
        //无更多数据处理
        ((HomeRecommendMultipleListViewModel) viewModel).noMoreDataEvent.observe(this, aVoid -> finishLoadMoreWithNoMoreData(aVoid));
        //点击视频跳转详情处理
        ((HomeRecommendMultipleListViewModel) viewModel).videoClickEvent.observe(this, videos -> onVideoClick(videos));

        // Every instance of this fragment subscribes to the app-wide scroll-to-top event, but
        // onScrollToTopEvent acts only while this page is visible to the user.
        addSubscribe(RxBus.getDefault().toObservable(ScrollToTopEvent.class)
                .subscribe(event -> onScrollToTopEvent(event)));

        // A RefreshEvent reloads this channel whether or not it is visible. It uses isShow true,
        // so a failed load with no rows shows the empty state.
        addSubscribe(RxBus.getDefault().toObservable(RefreshEvent.class)
                .subscribe(event -> onRefreshEvent(event)));

    }


    private void onRefreshEvent(RefreshEvent event) throws Exception {
        ((HomeRecommendMultipleListViewModel) viewModel).loadHomeModules(true,true);
    }


    /**
     * Jumps to position 0, the top of the grid; the visibility check keeps hidden sibling pages
     * from scrolling too.
     */
    private void onScrollToTopEvent(ScrollToTopEvent event) throws Exception {
        if (userVisible) {
            ((FragmentHomeRecommendMultipleListBinding) binding).recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Handles the view model's scrollToTopEvent by smooth-scrolling to position itemCount-1, the
     * last row counted by buildHomeItems. For example, three module rows plus the title row on an
     * empty list give itemCount 4, so the target is position 3.
     */
    private void scrollToTop(Void voidd) {
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getActivity());
        topSmoothScroller.setTargetPosition(((HomeRecommendMultipleListViewModel) viewModel).itemCount-1);
        ((FragmentHomeRecommendMultipleListBinding) binding).recyclerView.getLayoutManager().startSmoothScroll(topSmoothScroller);
    }

    /**
     * Each finish method stops the refresh layout's header or footer when the matching one-shot
     * event fires; this one also marks the footer as having no more pages.
     */
    private void finishLoadMoreWithNoMoreData(Void aVoid) {
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void finishRefresh(Void aVoid) {
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.finishRefresh();
    }

    private void finishLoadMore(Void aVoid) {
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.finishLoadMore();
    }


    /**
     * Runs the one-time grid setup only when the view exists and the page is visible, so whichever
     * of onViewCreated or setUserVisibleHint arrives second triggers it.
     */
    private void tryInitLoad() {
        if (viewCreated && userVisible && needsLoad) {
            setupRecyclerView();
            // Cleared after setup so that later visibility changes don't add another layout
            // manager, decoration and adapter.
            needsLoad=false;
        }
    }




    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        ((FragmentHomeRecommendMultipleListBinding) binding).recyclerView.setPadding(0,0,0,0);
        // 给RecyclerView设置布局管理器
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ((FragmentHomeRecommendMultipleListBinding) binding).recyclerView.setLayoutManager(layoutManager);
        // 设置分隔线
        ((FragmentHomeRecommendMultipleListBinding) binding).recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(),((int) getResources().getDimension(R.dimen.dp_6))));


        // 设置adapter
        adapter = new HomeRecommendMultipleListAdapter(getActivity(),getActivity());
        ((FragmentHomeRecommendMultipleListBinding) binding).recyclerView.setAdapter(adapter);
        // 刷新数据
        adapter.notifyDataSetChanged();

        ((HomeRecommendMultipleListViewModel) viewModel).loadCachedHomeModules();
    }

    /**
     * 设置刷新控件
     */
    private void setupRefreshLayout() {
        // Resets the app-wide refresh round counter when the layout is first configured; the
        // pull-down listener resets it again on every pull.
        AppApplication.refreshRoundCount=0;
        //获取刷新控件
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.setEnableRefresh(true);
        //获取刷新头
        ClassicsHeader mRefreshHeader = new ClassicsHeader(getActivity());
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.setEnableLoadMore(true);

        // The header title is size 12 with a light primary color, and the footer uses the same
        // title size.
        mRefreshHeader.setTextSizeTitle(12.0F);
        mRefreshHeader.setPrimaryColor(getResources().getColor(R.color.color_f7f7f7));

        //获取刷新尾
        ClassicsFooter mRefreshFooter = new ClassicsFooter(getActivity());
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.setEnableAutoLoadMore(true);
        mRefreshFooter.setTextSizeTitle(12.0F);
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.setRefreshFooter(mRefreshFooter);

        //给刷新控件设置刷新头和刷新尾
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.setRefreshHeader(mRefreshHeader);
        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // A pull-down reloads the modules with isShow false, so a failed pull doesn't switch
            // to the empty state.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppApplication.refreshRoundCount=0;//每当下拉刷新时，置为0
                ((HomeRecommendMultipleListViewModel) viewModel).loadHomeModules(true,false);
            }
        });

        ((FragmentHomeRecommendMultipleListBinding) binding).refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Load-more fetches the next guess-like page without resetting pageNumber; the view
            // model answers with loadDoneEvent or noMoreDataEvent.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((HomeRecommendMultipleListViewModel) viewModel).loadGuessLikeList(false);
            }
        });
    }


    /**
     * Opens the tapped video, and AppUtils.isDoubleClick drops rapid repeat taps.
     */
    private void onVideoClick(RecommandVideosEntity videosEntity) {
        if (!AppUtils.isDoubleClick()) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", videosEntity.getId());
            // An is_selected value of 3 routes to the small-video list and any other value opens
            // the regular detail player; both screens get only the video id.
            if (videosEntity.getIs_selected() == 3) {
                startActivity(SmallVideoListActivity.class, bundle);
            } else {
                startActivity(VideoPlayDetailActivity.class, bundle);
            }
            // Reports the click with the module id, this page's channel id and the video id. It
            // sits inside the double-click guard, so it runs only when a screen was started.
            AdStatReporter.report("50000", 2, videosEntity.getModule_id(), ((HomeRecommendMultipleListViewModel) viewModel).channelId, videosEntity.getId(), AppPrefs.getReportParam());
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks the view ready and then tries the lazy load, in case the page was already made
        // visible.
        viewCreated=true;
        tryInitLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists, so the flag is kept for
        // onViewCreated to finish the load later.
        if (isVisibleToUser){
            userVisible=true;
            tryInitLoad();
        }else {
            userVisible=false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter reference when the fragment is destroyed.
        if (adapter!=null){
            adapter=null;
        }
    }
}
