/*
 * Displays the share QR code image whose URL arrives in the qrCodeUrl intent extra.
 * ShareViwModel.openShareScan fills that extra from the loaded share info or from AppPrefs. The
 * image is loaded straight into the binding's ivQrCode, with the same default drawable used as
 * both placeholder and error image.
 */
package com.ys.resemble.ui.mine.share;

import android.os.Bundle;

import com.dormelor.sdk.library.ImageLoader;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityShareScanBinding;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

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
        // The extra is read on each initData call; a missing extra yields null, which the empty
        // check below catches.
        qrCodeUrl = getIntent().getStringExtra("qrCodeUrl");
        // When StringUtils.isEmpty rejects the URL, nothing is loaded into ivQrCode.
        if (StringUtils.isEmpty(qrCodeUrl)) {
            return;
        }
        // The activity's own view model takes no part in loading the image; everything comes from
        // the intent.
        ImageLoader.loadImage(this, qrCodeUrl, R.drawable.ic_video_default_horizontal, R.drawable.ic_video_default_horizontal,
                ((ActivityShareScanBinding) binding).ivQrCode, false);
    }

    public ShareScanViewModel createViewModel() {
        return new ShareScanViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarIconUtil.setLightIcons(this);
    }

}
