package com.ys.resemble.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ys.resemble.R;
import com.ys.resemble.entity.ExtensionShareEntry;
import com.ys.resemble.util.AppUtils;

/**
 * The invite to share: the link and the user's invite code in the "#invited#code#@#" form that the
 * launch screen reads from the clipboard of the friend who installs the app. Copy puts it on the
 * clipboard; share hands it to the system share sheet.
 */
public class ExtensionShareDialog extends Dialog {
    private final Activity activity;
    private final String text;

    public ExtensionShareDialog(Context context, Activity activity, ExtensionShareEntry entry) {
        super(context);
        this.activity = activity;
        text = "一起来免费看片，下载地址：" + entry.getWx_app_url() + " 复制本段打开App #invited#" + entry.getInvited_by() + "#@#";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extension_share);
        ((TextView) findViewById(R.id.tvContent)).setText(text);
        findViewById(R.id.tvCopy).setOnClickListener(v -> {
            AppUtils.copyToClipboard(text);
            dismiss();
        });
        findViewById(R.id.tvShare).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(intent, "分享给好友"));
            dismiss();
        });
        findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
    }
}
