/*
 * Holds the share page state and turns button taps into events for ShareActivity. loadShareInfo
 * asks the repository for the user-device data with an empty body. When the system config carries
 * a non-empty share picture URL, it keeps the share text, QR code URL and picture URL, stores the
 * picture URL in AppPrefs, and posts loadBitmapEvent so the page fetches the image. The save,
 * moments and friend commands only post events, while copy and scan act here on the fields
 * loadShareInfo filled.
 */
package com.ys.resemble.ui.mine.share;

import android.app.Application;
import android.os.Bundle;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.UserDeviceEntity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.AppPrefs;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class ShareViwModel extends BaseViewModel<AppRepository> {
    public SingleLiveEvent<String> saveBitmapEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<String> loadBitmapEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> shareToMomentsEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> shareToWechatEvent = new SingleLiveEvent<>();

    /**
     * Both stay null until a successful load; copyShareContent and openShareScan check them for
     * that case.
     */
    public String shareContent, shareQrcodeUrl;
    private String sharePicUrl;

    //返回
    public BindingCommand backCommand = new BindingCommand(() -> {
        goBack();
    });

    //复制
    public BindingCommand copyCommand = new BindingCommand(() -> {
        copyShareContent();
    });

    /**
     * This opens the scan page, while wechatCommand below posts shareToWechatEvent.
     */
    public BindingCommand scanCommand = new BindingCommand(() -> {
        openShareScan();
    });
    //保存图片
    public BindingCommand saveCommand = new BindingCommand(() -> {
        requestSaveBitmap();
    });
    //朋友圈
    public BindingCommand momentsCommand = new BindingCommand(() -> {
        requestShareToMoments();
    });
    public BindingCommand wechatCommand = new BindingCommand(() -> {
        requestShareToWechat();
    });


    private void requestShareToWechat() {
        shareToWechatEvent.call();
    }

    private void requestSaveBitmap() {
        // Before loadShareInfo succeeds this posts null; ShareActivity judges by its fetched
        // bitmap whether there is anything to save.
        saveBitmapEvent.setValue(sharePicUrl);
    }

    private void requestShareToMoments() {
        shareToMomentsEvent.call();
    }

    private void openShareScan() {
        Bundle bundle = new Bundle();
        // Example: before any load, shareQrcodeUrl is null, so the scan page gets the URL kept in
        // AppPrefs instead.
        if (StringUtils.isEmpty(shareQrcodeUrl)) {
            bundle.putString("qrCodeUrl", AppPrefs.getShareQrCodeUrl());
        } else {
            bundle.putString("qrCodeUrl", shareQrcodeUrl);
        }
        startActivity(ShareScanActivity.class, bundle);
    }

    //复制分享内容
    private void copyShareContent() {
        // Before the share info has loaded there is nothing to copy.
        if (StringUtils.isEmpty(shareContent)) {
            ToastUtils.showShort("分享内容为空");
            return;
        }
        // Past the empty check shareContent is non-null, so the concatenation yields the same
        // text.
        AppUtils.copyToClipboard("" + shareContent);
    }

    private void goBack() {
        finish();
    }

    public ShareViwModel(Application application, AppRepository model) {
        super(application, model);
    }

    public void loadShareInfo() {
        HashMap bodyMap = new HashMap<>();
        // The request body is an empty map, and no loading dialog is shown for this call.
        model.getInitUserDevice(bodyMap)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<UserDeviceEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserDeviceEntity> response) {
                        // Each level is null-checked before the next is read, so a partial
                        // response is ignored rather than throwing.
                        if (response.isOk() && response.getResult() != null && response.getResult().getSys_conf() != null) {
                            // All four assignments below depend only on the picture URL being
                            // non-empty; share content or the QR code URL may still be empty or
                            // null afterwards.
                            if (!StringUtils.isEmpty(response.getResult().getSys_conf().getShare_pic_url())) {
                                AppPrefs.setSharePicUrl(response.getResult().getSys_conf().getShare_pic_url());
                                shareContent = response.getResult().getSys_conf().getShare_content();
                                shareQrcodeUrl = response.getResult().getSys_conf().getShare_qrcode_url();
                                sharePicUrl = response.getResult().getSys_conf().getShare_pic_url();
                                // Posted after the fields are set, so the URL observers receive
                                // matches sharePicUrl.
                                loadBitmapEvent.setValue(sharePicUrl);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

}
