/*
 * Hosts a multi-type recycler list for one home video category; newInstance stores the category in
 * the "resourceType" argument. initData hands the category to HomeContentMultipleListViewModel,
 * configures the refresh layout and loads the ic_is_loading image. The adapter is created, and the
 * first page requested through the view model, only after the view exists and the page is visible,
 * and only once. Pulls call loadList with the refresh flag, the view model's events close the
 * header or footer, and item taps open a detail screen and send a report through AdStatReporter.
 */
package com.ys.resemble.ui.homecontent;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.ImageLoader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentHomeContentMultipleListBinding;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;

import me.goldze.mvvmhabit.base.BaseFragment;

public class HomeContentMultipleListFragment extends BaseFragment<FragmentHomeContentMultipleListBinding, HomeContentMultipleListViewModel> {

    /**
     * These flags gate loadIfReady: the view must exist, the page must be visible, and firstLoad
     * stays true until the adapter has been set up.
     */
    boolean viewCreated = false;
    boolean userVisible = false;
    boolean firstLoad = true;
    private HomeContentMultipleListAdapter adapter;

    /**
     * This handler is created with the fragment, is handed to loadFirstPage, and is dropped in
     * onDestroy.
     */
    private Handler handler = new Handler();


    /**
     * resourceType is read back in initData() and handed to the view model as the video type.
     */
    public static HomeContentMultipleListFragment newInstance(int type) {
        HomeContentMultipleListFragment fragment = new HomeContentMultipleListFragment();
        Bundle args = new Bundle();
        args.putInt("resourceType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home_content_multiple_list;
    }

    public HomeContentMultipleListViewModel createViewModel() {
        return new HomeContentMultipleListViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // A missing arguments bundle is replaced by an empty one, so the category falls back to 0.
        if (arguments == null) {
            arguments = new Bundle();
        }
        int videoType = arguments.getInt("resourceType", 0);
        viewModel.setVideoType(videoType);
        initRefreshLayout();
        ImageLoader.loadImage(getActivity(), R.drawable.ic_is_loading, binding.loadingImage, true);

    }

    private void initRefreshLayout() {
        // AppApplication.refreshRoundCount is reset here and on every pull-to-refresh, so it starts from
        // zero whenever the list is rebuilt.
        AppApplication.refreshRoundCount = 0;
        binding.refreshLayout.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(getActivity());
        binding.refreshLayout.setEnableLoadMore(true);
        header.setTextSizeTitle(12.0F);
        // Only the header gets the color_f7f7f7 primary color; the footer keeps its default look.
        header.setPrimaryColor(getResources().getColor(R.color.color_f7f7f7));
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        // With auto load-more on, the load-more listener can fire when the list reaches its end,
        // not only on a manual pull.
        binding.refreshLayout.setEnableAutoLoadMore(true);
        footer.setTextSizeTitle(12.0F);
        binding.refreshLayout.setRefreshFooter(footer);
        binding.refreshLayout.setRefreshHeader(header);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppApplication.refreshRoundCount = 0;
                // The pull-down resets the round count before asking for a fresh list; both pulls
                // pass false as the second argument.
                viewModel.loadList(true, false);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A pull-up keeps the round count and asks for the next part of the list.
                viewModel.loadList(false, false);
            }
        });
    }

    @Override
    public HomeContentMultipleListViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        viewModel.finishRefreshEvent.observe(this, data -> {
            onRefreshFinished(data);
        });
        viewModel.finishLoadMoreEvent.observe(this, data -> {
            onLoadMoreFinished(data);
        });
        viewModel.noMoreDataEvent.observe(this, data -> {
            onNoMoreData(data);
        });
        // The list's taps arrive here as entities and are handled by openVideoDetail.
        viewModel.itemClickEvent.observe(this,item ->{
            openVideoDetail(item);
        });
    }

    private void openVideoDetail(RecommandVideosEntity entity){
        // Taps that AppUtils.isDoubleClick() flags are dropped before anything starts, so they
        // neither open a screen nor send a report.
        if (AppUtils.isDoubleClick()){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", entity.getId());
        // getIs_selected() equal to 3 opens the small-video list, and every other value opens the
        // play-detail screen, with the id passed under "id".
        if (entity.getIs_selected()==3){
            startActivity(SmallVideoListActivity.class,bundle);
        }else {
            startActivity(VideoPlayDetailActivity.class, bundle);
        }
        // The report is sent only after a screen has been started, with the entry's module id and
        // id and the view model's resourceType.
        AdStatReporter.report("50000", 2, entity.getModule_id(), viewModel.resourceType, entity.getId(), AppPrefs.getReportParam());
    }

    private void onNoMoreData(Void key){
        // The footer switches to its no-more-data state when the view model reports the end of the
        // list.
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter and the handler are released when the fragment is destroyed.
        if(adapter != null) adapter = null;
        if(handler != null){handler = null;}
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
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            userVisible = true;
            // A visible page can trigger setup, while hiding only clears the flag.
            loadIfReady();
        }else {
            userVisible = false;
        }
    }

    // Sets up the list once, after the view exists and the page has become visible.
    private void loadIfReady(){
        if(viewCreated && userVisible && firstLoad) {
            // Until this runs the recycler view has no adapter, and firstLoad then stops later
            // hints from creating another one.
            setupAdapter();
            firstLoad = false;
        }
    }

    private void setupAdapter(){
        // The activity is passed for both constructor arguments.
        adapter = new HomeContentMultipleListAdapter(getActivity(), getActivity());
        binding.recyclerView.setAdapter(adapter);
        // The first page is requested only after the adapter is attached to the recycler view.
        viewModel.loadFirstPage(handler);
    }

}
