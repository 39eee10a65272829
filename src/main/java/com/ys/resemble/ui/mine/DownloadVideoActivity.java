package com.ys.resemble.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dormelor.sdk.library.RxBus;
import com.google.gson.reflect.TypeToken;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.databinding.ActivityDownloadVideoBinding;
import com.ys.resemble.entity.DownloadInfoEntry;
import com.ys.resemble.event.CollectionEvent;
import com.ys.resemble.event.DeleteLinkEvent;
import com.ys.resemble.event.DownloadInfoRequestEvent;
import com.ys.resemble.event.DownloadRefreshEvent;
import com.ys.resemble.util.CountdownTimer;
import com.ys.resemble.util.HttpUtil;
import com.ys.resemble.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

import okhttp3.Response;

public class DownloadVideoActivity extends BaseFragment {
    /**
     * Replaced by a new parsed list on each successful refresh, then handed to the view model;
     * starts empty.
     */
    private List<DownloadInfoEntry> downloadList = new ArrayList<>();

    /**
     * Written on the HttpUtil callback and read later by DownloadListUpdater; a newer response
     * that arrives before the delayed run overwrites it, so only the latest body is parsed.
     */
    private String downloadInfoJson;
    private DownloadingAdapter adapter;
    private DownloadListUpdater refreshTask;
    /**
     * The same timer instance is handed to the view model in createViewModel and cancelled here in
     * onDestroy.
     */
    private CountdownTimer completedRefreshTimer = new CountdownTimer();
    /**
     * Bound to the looper of the thread that builds the fragment; set to null in onDestroy so a
     * response arriving afterwards posts nothing.
     */
    private Handler handler = new Handler();

    public static DownloadVideoActivity newInstance(int status) {
        //可以根据具体的业务需求传次类型标识
        DownloadVideoActivity fragment = new DownloadVideoActivity();
        Bundle bundle = new Bundle();
        // The status value is stored in the arguments under the key "resourceType".
        bundle.putInt("resourceType", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.activity_download_video;
    }

    /**
     * A failed request is only logged, so the list on screen keeps its last contents.
     */
    public void requestDownloadInfo(String downloadLink) {
        me.goldze.mvvmhabit.utils.KLog.d("zhangsan", "下载链接为：" + downloadLink);
        HttpUtil.get(downloadLink, new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                me.goldze.mvvmhabit.utils.KLog.d("zhangsan", "get失败：" + e.toString());
            }

            @Override
            public void onResponse(final Response response) {
                try {
                    downloadInfoJson = response.body().string();
                    // 延迟到主线程解析并刷新列表
                    if (handler != null) {
                        // Removing the pending run before reposting collapses bursts: two
                        // responses 200 ms apart give one parse, 500 ms after the second.
                        handler.removeCallbacks(refreshTask);
                        handler.postDelayed(refreshTask, 500L);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public DownloadVideoViewModel createViewModel() {
        // The view model receives the fragment's timer and the fragment itself.
        return new DownloadVideoViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository(), completedRefreshTimer, DownloadVideoActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views for view type 0 in a pool owned by this list.
        recycledViewPool.setMaxRecycledViews(0, 10);
        ((ActivityDownloadVideoBinding) binding).recyclerView.setRecycledViewPool(recycledViewPool);

        ((ActivityDownloadVideoBinding) binding).recyclerView.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator) ((ActivityDownloadVideoBinding) binding).recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new DownloadingAdapter();
        ((ActivityDownloadVideoBinding) binding).recyclerView.setAdapter(adapter);
        // Created before the request below so the response callback has a runnable to post.
        refreshTask = new DownloadListUpdater();

        // The list is requested at start only when the local server port is positive.
        if (AppApplication.serverPort > 0) {
            //获取离线下载列表
            requestDownloadInfo("http://127.0.0.1:" + AppApplication.serverPort + "/control?msg=download_info");
        }
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        //离线下载重新刷新
        addSubscribe(RxBus.getDefault().toObservable(DownloadInfoRequestEvent.class)
                .subscribe(event -> onRefreshEvent(event)));

        //离线下载刷新已经播放历史
        addSubscribe(RxBus.getDefault().toObservable(DownloadRefreshEvent.class)
                .subscribe(downloadRefreshEvent -> onHistoryRequest(downloadRefreshEvent)));

        //选择的集合
        addSubscribe(RxBus.getDefault().toObservable(CollectionEvent.class)
                .subscribe(collectionEvent -> onSelectionEvent(collectionEvent)));
    }

    @Override
    public void onDestroy() {
        // The completed-refresh timer, each item's timer and each item's pending refresh are stopped before
        // super.onDestroy. This keeps none of them running after the view is gone.
        completedRefreshTimer.cancel();
        // Each item owns a timer and a handler with a pending refreshTask; all are stopped so none
        // fire on a destroyed view.
        if (((DownloadVideoViewModel) viewModel).downloadItems.size() > 0) {
            for (int i = 0; i < ((DownloadVideoViewModel) viewModel).downloadItems.size(); i++) {
                ((DownloadVideoViewModel) viewModel).downloadItems.get(i).countdownTimer.cancel();
                ((DownloadVideoViewModel) viewModel).downloadItems.get(i).handler
                        .removeCallbacks(((DownloadVideoViewModel) viewModel).downloadItems.get(i).refreshTask);
            }
        }
        super.onDestroy();

        // Done after super.onDestroy; nulling the handler makes later onResponse calls skip
        // posting.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler = null;
        }
    }

    //离线下载列表刷新
    private void onRefreshEvent(DownloadInfoRequestEvent event) throws Exception {
        ((DownloadVideoViewModel) viewModel).needRefresh = true;
        // needRefresh is set before the request, so the view model sees it when the new list
        // arrives.
        requestDownloadInfo("http://127.0.0.1:" + AppApplication.serverPort + "/control?msg=download_info");
    }

    //切换观看历史的时候刷新列表
    private void onHistoryRequest(DownloadRefreshEvent downloadRefreshEvent) throws Exception {
        ((DownloadVideoViewModel) viewModel).historyList = VideoDownloadDao.getInstance().queryHistory();
        // History is reloaded from the local DAO and rebroadcast as a DeleteLinkEvent carrying the
        // new list.
        RxBus.getDefault().post(new DeleteLinkEvent(((DownloadVideoViewModel) viewModel).historyList));
    }

    //根据选择的集合判断时候全选
    private void onSelectionEvent(CollectionEvent collectionEvent) throws Exception {
        // Only type 0 events change the flag; it becomes true only with items present and editing
        // on, e.g. 3 items while editing gives true, 0 items gives false.
        if (collectionEvent.type == 0) {
            if (((DownloadVideoViewModel) viewModel).downloadItems.size() > 0
                    && collectionEvent.editing.get()
            ) {
                ((DownloadVideoViewModel) viewModel).allSelected.set(true);
            } else {
                ((DownloadVideoViewModel) viewModel).allSelected.set(false);
            }
        }
    }

    class DownloadListUpdater implements Runnable {
        @Override
        public void run() {
            // Invalid or absent JSON leaves downloadList and the adapter unchanged.
            if (JsonUtils.isValid(downloadInfoJson, DownloadInfoEntry.class)) {
                downloadList = (List<DownloadInfoEntry>) JsonUtils.fromJson(downloadInfoJson, new TypeToken<List<DownloadInfoEntry>>() {
                }.getType());
                //按下载日期排序
                Collections.sort(downloadList, new Comparator<DownloadInfoEntry>() {
                    public int compareByDownloadTime(DownloadInfoEntry wrapper1, DownloadInfoEntry wrapper2) {
                        // Arguments are reversed to get descending order, so times 100 and 200
                        // come out as 200 then 100.
                        return wrapper2.getDownload_time().compareTo(wrapper1.getDownload_time());
                    }

                    @Override
                    public int compare(DownloadInfoEntry o1, DownloadInfoEntry o2) {
                        return compareByDownloadTime(o1, o2);
                    }
                });
                ((DownloadVideoViewModel) viewModel).updateList(downloadList, adapter);
            }
        }
    }
}
