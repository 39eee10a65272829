package com.ys.resemble.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import me.goldze.mvvmhabit.utils.ToastUtils;

/** Shares a picture through the system share sheet. */
public class ShareImageUtils {
    /** scene 1 shares to a friend, 2 to moments; the share sheet's title says which. */
    public static void shareBitmap(Activity activity, Bitmap bitmap, int scene) {
        File file = new File(activity.getCacheDir(), "share/share.png");
        if (!BitmapUtils.writePng(bitmap, file)) {
            ToastUtils.showShort("分享失败");
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, scene == 2 ? "分享到朋友圈" : "分享给好友"));
    }
}
