package com.ys.resemble.ui.mine.share;

import android.os.Bundle;

import com.dormelor.sdk.library.ImageLoader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityShareScanBinding;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.O000O00o;
import me.goldze.mvvmhabit.utils.O00oOooO;

public class ShareScanActivity extends BaseActivity {

    private String qrCodeUrl;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_share_scan;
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
        // This key must match the one ShareViwModel.openShareScan puts in its bundle.
        qrCodeUrl = getIntent().getStringExtra("qrCodeUrl");
        // When O000O00o.O000000o rejects the URL, nothing is loaded into ivQrCode.
        if (O000O00o.O000000o(qrCodeUrl)) {
            return;
        }
        // The same drawable is passed in both drawable positions.
        ImageLoader.loadImage(this, qrCodeUrl, R.drawable.ic_video_default_horizontal, R.drawable.ic_video_default_horizontal,
                ((ActivityShareScanBinding) binding).ivQrCode, false);
    }

    public ShareScanViewModel createViewModel() {
        return new ShareScanViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        O00oOooO.O000000o(this);
    }

}
