/*
 * Wires the six buttons of the share page to six commands of a ShareViwModel. Nothing is observed,
 * so each call to setVariable only replaces all six click listeners.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.share.ShareViwModel;

/** Binding of layout activity_share, as the data-binding compiler writes it. */
public class ActivityShareBinding extends ViewDataBinding {
    public final TextView tvBack;
    public final TextView tvCopy;
    public final TextView tvWechat;
    public final TextView tvMoments;
    public final TextView tvSave;
    public final TextView tvScan;

    public ActivityShareBinding(View root) {
        super(null, root, 0);
        tvBack = root.findViewById(R.id.tvBack);
        tvCopy = root.findViewById(R.id.tvCopy);
        tvWechat = root.findViewById(R.id.tvWechat);
        tvMoments = root.findViewById(R.id.tvMoments);
        tvSave = root.findViewById(R.id.tvSave);
        tvScan = root.findViewById(R.id.tvScan);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any id other than 12 returns false and leaves the listeners as they were.
        if (variableId != 12) {
            return false;
        }
        // The cast throws ClassCastException if value is not a ShareViwModel; null passes the cast
        // and clears every listener below.
        ShareViwModel viewModel = (ShareViwModel) value;
        // Each lambda captures this model, so the buttons keep calling it until setVariable is
        // called again with another one.
        tvBack.setOnClickListener(viewModel == null ? null : v -> viewModel.backCommand.execute());
        tvCopy.setOnClickListener(viewModel == null ? null : v -> viewModel.copyCommand.execute());
        // The view model's wechatCommand shares to a friend and its scanCommand opens the QR page.
        tvWechat.setOnClickListener(viewModel == null ? null : v -> viewModel.wechatCommand.execute());
        tvMoments.setOnClickListener(viewModel == null ? null : v -> viewModel.momentsCommand.execute());
        tvSave.setOnClickListener(viewModel == null ? null : v -> viewModel.saveCommand.execute());
        tvScan.setOnClickListener(viewModel == null ? null : v -> viewModel.scanCommand.execute());
        return true;
    }
}
