/*
 * A bottom sheet dialog that pages through the short videos of one vod id and lets the user pick
 * one. onCreate inflates the layout and calls initViews, which wires the views, the refresh layout
 * and the list adapter and starts the first load; onCreate then sets the content and sizes the
 * window. loadVideos fetches one page from the repository and appends it to the entries list that
 * the adapter shares, switching among the loading, empty and no-data views as it goes. Picking a
 * row passes the vod id, the row's position, that shared list and the next page number to the
 * chosen listener, then closes the dialog.
 */
package com.ys.resemble.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.R;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.ShortVideoListEntry;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 选择短视频的弹窗
 */
public class VideoPlaySmallVideoDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private TextView cancelView;

    /**
     * Sent as vod_id with every page request and passed back when a video is chosen.
     */
    private int vodId;
    private RecommandVideosEntity videosEntity;
    /**
     * Created empty in the constructor and handed to the adapter, so clearing or appending here is
     * what the list shows after a notify.
     */
    private List<ShortVideoListEntry> entries;

    private RecyclerView recyclerView;
    private VideoPlaySmallVideoListAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    private LinearLayout loadingView;
    private LinearLayout emptyView;
    private RelativeLayout noDataView;
    private ImageView loadingImage;
    private Button retryButton;
    /**
     * Holds the int default of 0 until the first ok response sets it.
     */
    private int page;


    public VideoPlaySmallVideoDialog(Context context, int vodId, RecommandVideosEntity videosEntity) {
        super(context);
        this.context = context;
        this.vodId = vodId;
        this.videosEntity = videosEntity;
        this.entries = new ArrayList<>();
    }

    /**
     * Anchors the dialog to the bottom of the screen at full width and only as tall as its
     * content. Back or a touch outside dismisses it.
     */
    private void setupWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        //更改宽度高度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews(View view) {

        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.rv_list);
        titleView = view.findViewById(R.id.tv_title);
        cancelView = view.findViewById(R.id.tv_Cancel);
        emptyView = view.findViewById(R.id.llEmpty);
        loadingView = view.findViewById(R.id.ll_loading);
        loadingImage = view.findViewById(R.id.iv_loading);
        noDataView = view.findViewById(R.id.rlNoData);
        retryButton = view.findViewById(R.id.bt_retry);
        retryButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The title is the vod name followed by a fixed suffix, so videosEntity must not be null
        // by this point.
        titleView.setText(videosEntity.getVod_name() + "解说");
        ImageLoader.loadImage(context, R.drawable.ic_video_lelink_loading, loadingImage, true);

        refreshLayout.setEnableRefresh(true);

        ClassicsHeader classicsHeader = new ClassicsHeader(context);
        // Pulling down starts a refresh, and reaching the end starts a load-more; auto load-more
        // starts it without a pull.
        refreshLayout.setEnableLoadMore(true);

        classicsHeader.setTextSizeTitle(12.0F);

        refreshLayout.setEnableAutoLoadMore(true);

        ClassicsFooter classicsFooter = new ClassicsFooter(context);
        classicsFooter.setTextSizeTitle(12.0F);

        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setRefreshHeader(classicsHeader);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh requests page 1 and, on an ok response, empties entries before
                // adding the new page.
                loadVideos(vodId, true, entries);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the page held in page, which is the one after the last page
                // that loaded.
                loadVideos(vodId, false, entries);
            }
        });

        // The adapter is given the entries list itself, so changes made through loadVideos and
        // addEntries appear after each notify.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VideoPlaySmallVideoListAdapter(context, entries);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new VideoPlaySmallVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    // The listener gets the same entries list the dialog holds, plus the page
                    // number the next load would request.
                    listener.onVideoChosen(vodId, position, entries, page);
                }
                // The dialog closes on any tap, whether or not a listener is set.
                dismiss();
            }
        });

        // The first load runs as a refresh, so it asks for page 1.
        loadVideos(vodId, true, entries);
    }

    /**
     * page is the number of the next page to request. A refresh asks for page 1 and resets page to
     * 1 once it is ok, and each ok response adds one, so after the first ok load it is 2. The
     * entries argument is cleared in place on a refresh, so callers pass the list the adapter shows.
     */
    public void loadVideos(int vodId, boolean isRefresh, List<ShortVideoListEntry> entries) {
        Map<String, Object> params = new HashMap<>();
        params.put("vod_id", vodId);
        params.put("pn", isRefresh ? 1 : page);

        RepositoryProvider.provideRepository().getVodSmallVideoList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<ShortVideoListEntry>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ShortVideoListEntry>> listBaseResponse) {
                        // A response that is not ok is handled as a failure.
                        if (listBaseResponse.isOk()) {
                            if (isRefresh) {
                                page = 1;
                                // Clearing and notifying before the new page is added keeps the
                                // adapter's count in line with the list it reads.
                                entries.clear();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                            }

                            // After the first ok refresh, page is 2; after the next ok load-more,
                            // it is 3.
                            page++;

                            if (listBaseResponse.getResult() != null && listBaseResponse.getResult().size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.GONE);

                                addEntries(listBaseResponse.getResult());
                                // A page with fewer than 10 entries is treated as the last one, so
                                // load-more is no longer offered.
                                if (listBaseResponse.getResult().size() < 10) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                // page is 2 here only when the ok response was for page 1, so an
                                // empty first page shows the empty view. An empty later page, with
                                // page at 3 or more, leaves the list as it is. Both cases stop
                                // further load-more.
                                if (page == 2) {
                                    loadingView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    noDataView.setVisibility(View.GONE);
                                }

                                if (page >= 2) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }

                            }
                            // Runs on every ok response, refresh or not, to end any load-more
                            // indicator.
                            refreshLayout.finishLoadMore();
                        } else {
                            onError(new IllegalStateException(listBaseResponse.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // page is 1 here only while nothing has loaded, since it moves only on
                        // success. With nothing shown yet, the no-data view with its retry button
                        // appears. Otherwise the existing list stays and a toast reports the
                        // network.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                        // 第一次进入页面加载，失败时，需要有对应的加载失败的处理
                        if (page == 1 && entries.size() == 0) {
                            loadingView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.finishLoadMore();
                            ToastUtils.showShort("网络不可用，请检查网络");
                        }
                    }
                });
    }

    /**
     * Appends each item to the shared entries list rather than a copy, then redraws every row.
     */
    public void addEntries(List<ShortVideoListEntry> entries) {
        for (int i = 0; i < entries.size(); i++) {
            this.entries.add(entries.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Retry shows the loading view, hides the empty and no-data views, and reloads from page 1
        // as a refresh.
        if (id == R.id.bt_retry) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);

            loadVideos(vodId, true, entries);

        } else if (id == R.id.tv_Cancel) {
            dismiss();

        }
    }

    public interface OnVideoChosenListener {
        void onVideoChosen(int videoId, int index, List<ShortVideoListEntry> entries, int page);
    }

    /**
     * Public and may be null, so item taps check it before calling it.
     */
    public OnVideoChosenListener listener;

    /**
     * initViews runs before setContentView, and the window is sized last, so the first request is
     * already under way when the content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(context, R.layout.dialog_video_play_small_video, null);

        initViews(rootView);
        setContentView(rootView);
        setupWindow();
    }
}
