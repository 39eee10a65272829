package com.ys.resemble.ui.homecontent.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dormelor.sdk.library.at;
import com.dormelor.sdk.library.aw;
import com.dormelor.sdk.library.ay;
import com.dormelor.sdk.library.cy;
import com.dormelor.sdk.library.gx;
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

    private StaggeredGridLayoutManager layoutManager;
    private HomeRecommendMultipleListAdapter adapter;


    /**
     * Lazy-load flags. The list is built only when the view exists and the page is visible to the
     * user, and needsLoad makes that happen once per fragment instance.
     */
    boolean viewCreated = false;
    boolean userVisible = false;
    boolean needsLoad = true;

    /**
     * The resourceType argument is read back later and passed to the view model as its channel id.
     */
    public static HomeRecommendMultipleListFragment newInstance(int resourceType) {
        HomeRecommendMultipleListFragment fragment = new HomeRecommendMultipleListFragment();
        Bundle args = new Bundle();
        args.putInt("resourceType", resourceType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int O000000o() {
        return 12;
    }

    @Override
    public int O000000o(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_home_recommend_multiple_list;
    }

    public HomeRecommendMultipleListViewModel createViewModel() {
        return new HomeRecommendMultipleListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void O00000o0() {
        super.O00000o0();

        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // If there are no arguments, the channel id falls back to 0.
        int resourceType = arguments.getInt("resourceType", 0);
        ((HomeRecommendMultipleListViewModel) O00000oo).setChannelId(resourceType);

        setupRefreshLayout();

        cy.O000000o(getActivity(), R.drawable.ic_is_loading, ((FragmentHomeRecommendMultipleListBinding) O00000oO).loadingImage,true);
    }

    @Override
    public BaseViewModel O00000oO() {
        return createViewModel();
    }

    @Override
    public void h_() {
        super.h_();

        //返回顶部
        ((HomeRecommendMultipleListViewModel) O00000oo).scrollToTopEvent.observe(this, voidd -> scrollToTop(voidd));
        //请求完成处理
        ((HomeRecommendMultipleListViewModel) O00000oo).refreshDoneEvent.observe(this, aVoid -> finishRefresh(aVoid));
        //加载更多处理
        ((HomeRecommendMultipleListViewModel) O00000oo).loadDoneEvent.observe(this, aVoid -> finishLoadMore(aVoid));
        //无更多数据处理
        ((HomeRecommendMultipleListViewModel) O00000oo).noMoreDataEvent.observe(this, aVoid -> finishLoadMoreWithNoMoreData(aVoid));
        //点击视频跳转详情处理
        ((HomeRecommendMultipleListViewModel) O00000oo).videoClickEvent.observe(this, videos -> onVideoClick(videos));

        O000000o(gx.O000000o().O000000o(ScrollToTopEvent.class)
                .subscribe(event -> onScrollToTopEvent(event)));

        O000000o(gx.O000000o().O000000o(RefreshEvent.class)
                .subscribe(event -> onRefreshEvent(event)));

    }


    /**
     * A bus-wide refresh reloads with isShow true, so if it fails and nothing was cached, the page
     * switches to the empty state.
     */
    private void onRefreshEvent(RefreshEvent event) throws Exception {
        ((HomeRecommendMultipleListViewModel) O00000oo).loadHomeModules(true,true);
    }


    /**
     * Every instance of this fragment gets the bus event, but only the one visible to the user
     * scrolls.
     */
    private void onScrollToTopEvent(ScrollToTopEvent event) throws Exception {
        if (userVisible) {
            ((FragmentHomeRecommendMultipleListBinding) O00000oO).recyclerView.smoothScrollToPosition(0);
        }
    }

    private void scrollToTop(Void voidd) {
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getActivity());
        // itemCount counts the module rows plus the trailing guess-like title row, so itemCount-1
        // is the title row. For example, four modules plus the title give 5, so the target is
        // position 4.
        topSmoothScroller.setTargetPosition(((HomeRecommendMultipleListViewModel) O00000oo).itemCount-1);
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).recyclerView.getLayoutManager().startSmoothScroll(topSmoothScroller);
    }

    private void finishLoadMoreWithNoMoreData(Void aVoid) {
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O00000oO();
    }

    private void finishRefresh(Void aVoid) {
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O00000Oo();
    }

    private void finishLoadMore(Void aVoid) {
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O00000o0();
    }


    /**
     * Both onViewCreated and setUserVisibleHint call this because either can happen first.
     * Whichever completes the pair runs the setup.
     */
    private void tryInitLoad() {
        if (viewCreated && userVisible && needsLoad) {
            setupRecyclerView();
            needsLoad=false;
        }
    }




    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).recyclerView.setPadding(0,0,0,0);
        // 给RecyclerView设置布局管理器
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).recyclerView.setLayoutManager(layoutManager);
        // 设置分隔线
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(),((int) getResources().getDimension(R.dimen.dp_6))));


        // 设置adapter
        adapter = new HomeRecommendMultipleListAdapter(getActivity(),getActivity());
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).recyclerView.setAdapter(adapter);
        // 刷新数据
        adapter.notifyDataSetChanged();

        ((HomeRecommendMultipleListViewModel) O00000oo).loadCachedHomeModules();
    }

    /**
     * 设置刷新控件
     */
    private void setupRefreshLayout() {
        // The count is reset here and again on every pull-down.
        AppApplication.refreshRoundCount=0;
        //获取刷新控件
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O00000oO(true);
        //获取刷新头
        ClassicsHeader mRefreshHeader = new ClassicsHeader(getActivity());
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O00000o0(true);

        mRefreshHeader.O000000o(12.0F);
        mRefreshHeader.O000000o(getResources().getColor(R.color.color_f7f7f7));

        //获取刷新尾
        ClassicsFooter mRefreshFooter = new ClassicsFooter(getActivity());
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O00000Oo(true);
        mRefreshFooter.O000000o(12.0F);
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O000000o(mRefreshFooter);

        //给刷新控件设置刷新头和刷新尾
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O000000o(mRefreshHeader);
        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O000000o(new ay() {
            // A pull-down reloads with isShow false, so a failed pull-down keeps the current rows
            // instead of showing the empty state.
            @Override
            public void a_(at refreshLayout) {
                AppApplication.refreshRoundCount=0;//每当下拉刷新时，置为0
                ((HomeRecommendMultipleListViewModel) O00000oo).loadHomeModules(true,false);
            }
        });

        ((FragmentHomeRecommendMultipleListBinding) O00000oO).refreshLayout.O000000o(new aw() {
            // Load-more continues guess-like paging from the current page instead of going back to
            // page 1.
            @Override
            public void O000000o(at refreshLayout) {
                ((HomeRecommendMultipleListViewModel) O00000oo).loadGuessLikeList(false);
            }
        });
    }


    private void onVideoClick(RecommandVideosEntity videosEntity) {
        // The double-click guard skips both the navigation and the stat report.
        if (!AppUtils.isDoubleClick()) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", videosEntity.getId());
            // Entries with is_selected equal to 3 open the small-video list, and all others open
            // the detail player. Both screens receive only the id.
            if (videosEntity.getIs_selected() == 3) {
                startActivity(SmallVideoListActivity.class, bundle);
            } else {
                startActivity(VideoPlayDetailActivity.class, bundle);
            }
            // The report carries the view model's current channel id.
            AdStatReporter.report("50000", 2, videosEntity.getModule_id(), ((HomeRecommendMultipleListViewModel) O00000oo).channelId, videosEntity.getId(), AppPrefs.getReportParam());
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated=true;
        tryInitLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden only clears the flag. A list that is already built is kept and is not
        // rebuilt when the page is shown again.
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
        if (adapter!=null){
            adapter=null;
        }
    }
}
