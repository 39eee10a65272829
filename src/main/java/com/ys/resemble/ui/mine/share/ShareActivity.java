/*
 * Shows the share page for ShareViwModel and acts on its events. The share picture URL posted
 * after loading is fetched into a bitmap on a background thread. The save, moments and friend
 * actions all use that bitmap, and until the fetch has finished each of them shows a toast
 * instead.
 */
package com.ys.resemble.ui.mine.share;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.util.BitmapUtils;
import com.ys.resemble.util.ShareImageUtils;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class ShareActivity extends BaseActivity {

    /**
     * Written by the loader thread and read on the main thread; volatile makes the finished bitmap
     * visible to those reads.
     */
    private volatile Bitmap qrBitmap;

    //保存图片
    private void saveBitmap(String url) {
        if (qrBitmap == null) {
            ToastUtils.showShort("地址为空");
            return;
        }
        // The saved image is the bitmap fetched by loadQrBitmap, so saving only works once that
        // fetch has completed.
        BitmapUtils
                .saveBitmap(ShareActivity.this, qrBitmap);
    }

    /**
     * 转发朋友圈
     */
    private void shareToMoments(Void unused) {
        // Reading the field once into a local keeps the null check and the share call on the same
        // bitmap, even if a new fetch lands in between.
        Bitmap shareLinkBitmap = qrBitmap;
        if (shareLinkBitmap != null) {
            ShareImageUtils.shareBitmap(this, shareLinkBitmap, 2);
        } else {
            ToastUtils.showShort("图片地址为空");
        }
    }

    //加载二维码图片
    private void loadQrBitmap(String url) {
        // A URL rejected by StringUtils.isEmpty leaves qrBitmap unchanged.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Each call starts a new thread; when several fetches overlap, whichever finishes last
        // decides qrBitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                qrBitmap = BitmapUtils.getBitmapFromUrl(url);
            }
        }).start();
    }

    /**
     * 转发好友
     */
    private void shareToWechat(Void unused) {
        Bitmap shareLinkBitmap = qrBitmap;
        if (shareLinkBitmap != null) {
            // Same flow as shareToMoments, differing only in the last argument passed to
            // shareBitmap.
            ShareImageUtils.shareBitmap(this, shareLinkBitmap, 1);
        } else {
            ToastUtils.showShort("图片地址为空");
        }
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_share;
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
        // After the base setup, the share info request starts; its success posts loadBitmapEvent,
        // which loadQrBitmap handles.
        super.initData();
        ((ShareViwModel) viewModel).loadShareInfo();
    }
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((ShareViwModel) viewModel).saveBitmapEvent.observe(this, url -> {
            saveBitmap(url);
        });
        ((ShareViwModel) viewModel).loadBitmapEvent.observe(this, url -> {
            loadQrBitmap(url);
        });
        ((ShareViwModel) viewModel).shareToMomentsEvent.observe(this, v -> {
            shareToMoments(v);
        });
        ((ShareViwModel) viewModel).shareToWechatEvent.observe(this, v -> {
            shareToWechat(v);
        });
    }

    public ShareViwModel createViewModel() {
        return new ShareViwModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarIconUtil.setLightIcons(this);
    }

}
