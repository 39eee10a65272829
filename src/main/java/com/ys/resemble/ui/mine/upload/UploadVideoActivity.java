package com.ys.resemble.ui.mine.upload;

import android.os.Bundle;

import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.aw;
import com.dormelor.sdk.library.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityUploadVideoBinding;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.O00oOooO;

/**
 * Lists one uploader's videos with pull-to-refresh and load-more. The uploader comes from the
 * intent extras.
 */
public class UploadVideoActivity extends BaseActivity {
    private String uploadHeadUrl, uploadNickName;
    private int uploadUserId;

    private void resetNoMoreData(Void unused) {
        ((ActivityUploadVideoBinding) binding).refreshLayout.O0000OOo(false);
    }

    private void finishLoadMoreWithNoMoreData(Void unused) {
        ((ActivityUploadVideoBinding) binding).refreshLayout.O00000oO();
    }

    private void finishRefresh(Void unused) {
        ((ActivityUploadVideoBinding) binding).refreshLayout.O00000Oo();
        ((ActivityUploadVideoBinding) binding).refreshLayout.O00000o0();
    }

    private void finishLoadMore(Void unused) {
        ((ActivityUploadVideoBinding) binding).refreshLayout.O00000o0();
    }

    /**
     * Pull-to-refresh calls loadVideos(true) and load-more calls loadVideos(false). Both go
     * through the same view model method.
     */
    private void initSmartRefresh() {
        ((ActivityUploadVideoBinding) binding).refreshLayout.O00000oO(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);  //初始化刷新控件
        ((ActivityUploadVideoBinding) binding).refreshLayout.O00000o0(true);
        // The header and footer are given the same 12f value.
        classicsHeader.O000000o(12f);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.O000000o(12f);
        ((ActivityUploadVideoBinding) binding).refreshLayout.O000000o(classicsFooter);
        ((ActivityUploadVideoBinding) binding).refreshLayout.O000000o(classicsHeader);
        ((ActivityUploadVideoBinding) binding).refreshLayout.O000000o(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((UploadVideoViewModel) viewModel).loadVideos(true);
            }
        });
        ((ActivityUploadVideoBinding) binding).refreshLayout.O000000o(new aw() {
            @Override
            public void O000000o(RefreshLayout refreshLayout) {
                ((UploadVideoViewModel) viewModel).loadVideos(false);
            }
        });
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return com.ys.resemble.R.layout.activity_upload_video;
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
        // A missing "id" extra becomes 0 and is still assigned to uploadUserId.
        uploadUserId = getIntent().getIntExtra("id", 0);
        uploadHeadUrl = getIntent().getStringExtra("uploadHeadUrl");
        uploadNickName = getIntent().getStringExtra("uploadNickName");

        ((UploadVideoViewModel) viewModel).uploadUserId = uploadUserId;
        ((UploadVideoViewModel) viewModel).nickname.set(uploadNickName);
        ((UploadVideoViewModel) viewModel).headUrl.set(uploadHeadUrl);
        // Listeners are attached before the first loadVideos(true). That load runs whether or not
        // the extras were present.
        initSmartRefresh();
        ((UploadVideoViewModel) viewModel).loadVideos(true);
    }

    @Override
    public void initViewObservable() {
        // finishLoadEvent ends a refresh, noMoreEvent ends a load-more, finishRefreshEvent calls
        // O0000OOo(false), and resetEvent calls O00000o0() on the layout.
        super.initViewObservable();
        ((UploadVideoViewModel) viewModel).finishLoadEvent.observe(this, v -> {
            finishRefresh(v);
        });
        ((UploadVideoViewModel) viewModel).resetEvent.observe(this, v -> {
            finishLoadMore(v);
        });
        ((UploadVideoViewModel) viewModel).noMoreEvent.observe(this, v -> {
            finishLoadMoreWithNoMoreData(v);
        });
        ((UploadVideoViewModel) viewModel).finishRefreshEvent.observe(this, v -> {
            resetNoMoreData(v);
        });
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().O00000o();
    }

    public UploadVideoViewModel createViewModel() {
        return new UploadVideoViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        O00oOooO.O000000o(this);
    }

}
