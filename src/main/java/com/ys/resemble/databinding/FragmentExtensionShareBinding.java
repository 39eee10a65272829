/*
 * Binds an ExtensionShareFragmentViewModel to the invite-and-share page. One shared runnable turns
 * the loading and empty flags into one of three visible states, while three text fields feed the
 * invited, shared-count and reward labels. The share, record and retry taps run the model's
 * commands. A null model reads no fields and clears those listeners.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.sharecontent.ExtensionShareFragmentViewModel;

/** Binding of layout fragment_extension_share, as the data-binding compiler writes it. */
public class FragmentExtensionShareBinding extends ViewDataBinding {
    public final ScrollView svContent;
    public final TextView tvInvited;
    public final ImageView qrImage;
    public final TextView tvSharedCount;
    public final TextView tvReward;
    public final TextView tvShare;
    public final TextView tvRecord;
    public final LinearLayout inviteContainer;
    public final TextView tvRetry;
    public final ImageView loadingImage;

    public FragmentExtensionShareBinding(View root) {
        super(null, root, 0);
        svContent = root.findViewById(R.id.svContent);
        tvInvited = root.findViewById(R.id.tvInvited);
        qrImage = root.findViewById(R.id.qrImage);
        tvSharedCount = root.findViewById(R.id.tvSharedCount);
        tvReward = root.findViewById(R.id.tvReward);
        tvShare = root.findViewById(R.id.tvShare);
        tvRecord = root.findViewById(R.id.tvRecord);
        inviteContainer = root.findViewById(R.id.inviteContainer);
        tvRetry = root.findViewById(R.id.tvRetry);
        loadingImage = root.findViewById(R.id.loadingImage);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Any type other than ExtensionShareFragmentViewModel fails this cast with
        // ClassCastException; null passes it and is handled below.
        ExtensionShareFragmentViewModel viewModel = (ExtensionShareFragmentViewModel) value;
        if (viewModel != null) {
            // One runnable serves both flags, so each run recomputes all three views from both
            // current values, not just from the flag it was given with.
            Runnable state = () -> {
                // Null counts as false here, since Boolean.TRUE.equals never unboxes.
                boolean loading = Boolean.TRUE.equals(viewModel.loading.get());
                boolean empty = Boolean.TRUE.equals(viewModel.empty.get());
                loadingImage.setVisibility(loading ? View.VISIBLE : View.GONE);
                // Loading takes precedence over empty: with both true, only the spinner shows.
                // Trace: loading false and empty true give retry visible and content gone; both
                // false show the content alone.
                tvRetry.setVisibility(!loading && empty ? View.VISIBLE : View.GONE);
                svContent.setVisibility(!loading && !empty ? View.VISIBLE : View.GONE);
            };
            observe(viewModel.loading, state);
            observe(viewModel.empty, state);
            observe(viewModel.invitedText, () -> tvInvited.setText(viewModel.invitedText.get()));
            observe(viewModel.sharedCountText, () -> tvSharedCount.setText(viewModel.sharedCountText.get()));
            observe(viewModel.rewardText, () -> tvReward.setText(viewModel.rewardText.get()));
        }
        // The view model's shareClick opens the share dialog, recordClick the records and
        // retryClick reloads.
        tvShare.setOnClickListener(viewModel == null ? null : v -> viewModel.shareClick.execute());
        tvRecord.setOnClickListener(viewModel == null ? null : v -> viewModel.recordClick.execute());
        tvRetry.setOnClickListener(viewModel == null ? null : v -> viewModel.retryClick.execute());
        return true;
    }
}
