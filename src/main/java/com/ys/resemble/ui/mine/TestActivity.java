/*
 * Shows a test screen whose RecyclerView is filled by TestViewModel.loadImages from a list of
 * image URLs. initData attaches a DownloadingAdapter to the RecyclerView and loads four URLs. It
 * also wires the reload button to clear the same list, refill it with three URLs and call
 * loadImages again with the same adapter.
 */
package com.ys.resemble.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityTestBinding;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity<ActivityTestBinding,TestViewModel> {
    /**
     * Created in initData and passed to every loadImages call, so each load targets the one
     * adapter set on the RecyclerView.
     */
    private DownloadingAdapter adapter;
    /**
     * Reused across loads: the reload click clears it before adding, so the second call gets three
     * URLs, not seven.
     */
    private List<String> imageUrls = new ArrayList<>();
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_test;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public TestViewModel initViewModel() {
        return createViewModel();
    }
    public TestViewModel createViewModel() {
        // Builds the view model from the application singleton and the repository from
        // RepositoryProvider; initViewModel returns this result.
        return new TestViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new DownloadingAdapter();
        binding.recyclerView.setAdapter(adapter);
        imageUrls.add("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1598344776&di=7dcae3a1cf3e2b527a32afe84f9b383e&src=http://a3.att.hudong.com/14/75/01300000164186121366756803686.jpg");
        imageUrls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354866545&di=52587d84211280d7fbe8052886c4c33e&imgtype=0&src=http%3A%2F%2Fa0.att.hudong.com%2F56%2F12%2F01300000164151121576126282411.jpg");
        imageUrls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354866545&di=064bb3005a27c691206a9f267d46bea1&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg");
        imageUrls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354866545&di=ee753e2e49e357112f85e5a5b426d72b&imgtype=0&src=http%3A%2F%2Fa1.att.hudong.com%2F05%2F00%2F01300000194285122188000535877.jpg");
        // First load, with the four URLs added above.
        viewModel.loadImages(imageUrls,adapter);
        binding.btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TestActivity","进入了");
                imageUrls.clear();
                imageUrls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354866545&di=52587d84211280d7fbe8052886c4c33e&imgtype=0&src=http%3A%2F%2Fa0.att.hudong.com%2F56%2F12%2F01300000164151121576126282411.jpg");
                imageUrls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354866545&di=064bb3005a27c691206a9f267d46bea1&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg");
                imageUrls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354866545&di=ee753e2e49e357112f85e5a5b426d72b&imgtype=0&src=http%3A%2F%2Fa1.att.hudong.com%2F05%2F00%2F01300000194285122188000535877.jpg");
                // Same adapter instance as the first load in initData.
                viewModel.loadImages(imageUrls,adapter);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
