/*
 * Share sheet, 200dp tall, with two share targets and a cancel action. The bitmap to share arrives
 * as a sticky ShareBitmapEvent on RxBus while the view exists. Tapping a target dismisses the
 * sheet and passes the bitmap to ShareImageUtils.shareBitmap with 2 for ll_wx and 1 for ll_pyq;
 * without a bitmap it shows a toast and stays open.
 */
package com.ys.resemble.ui.smallvideo.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.event.ShareBitmapEvent;
import com.ys.resemble.util.ShareImageUtils;

import io.reactivex.disposables.Disposable;

import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 *分享
 */
public class ShareDialog extends BaseBottomSheetDialog implements View.OnClickListener {


    private LinearLayout wxLayout;
    private LinearLayout pyqLayout;
    private TextView cancelView;
    private View rootView;
    private Bitmap shareBitmap;
    private Disposable shareSubscription;


    private void initViews(View view) {
        wxLayout = view.findViewById(R.id.ll_wx);
        pyqLayout = view.findViewById(R.id.ll_pyq);
        cancelView = view.findViewById(R.id.tv_cancel);

        wxLayout.setOnClickListener(this);
        pyqLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void onShareImage(ShareBitmapEvent event) throws Exception {
        // Each later event replaces the stored bitmap, so the last one received is shared.
        shareBitmap = event.bitmap;
    }

    @Override
    protected int getPeekHeight() {
        // Replaces the base class's full-screen height with a fixed 200dp sheet.
        return dpToPx(getContext(), 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx:
                if (shareBitmap != null) {
                    // The sheet is dismissed before the share call, not after it.
                    dismiss();
                    ShareImageUtils.shareBitmap(getActivity(), shareBitmap, 2);
                } else {
                    // Both targets give the same toast when no bitmap has been received yet.
                    ToastUtils.showShort("分享图片地址为空");
                }
                break;
            case R.id.ll_pyq:
                if (shareBitmap != null) {
                    dismiss();
                    ShareImageUtils.shareBitmap(getActivity(), shareBitmap, 1);
                } else {
                    ToastUtils.showShort("分享图片地址为空");
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_share, container);
        initViews(rootView);
        // Subscribes on every view creation, so the bitmap comes from the event delivered to this
        // subscription. It ends with the view in onDestroyView.
        shareSubscription = RxBus.getDefault().toStickyObservable(ShareBitmapEvent.class).subscribe(event -> onShareImage(event));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shareSubscription.dispose();
    }
}
