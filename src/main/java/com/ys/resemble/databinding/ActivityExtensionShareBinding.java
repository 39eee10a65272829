/*
 * Binds the invite-share screen to an ExtensionShareViewModel. The toolbar binding gets the same
 * model, and three text fields of the model feed the invite code, invited count and reward labels
 * through observe. The share label runs shareCommand when tapped. A null model sets no text and
 * removes the share listener.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.share.ExtensionShareViewModel;

/** Binding of layout activity_extension_share, as the data-binding compiler writes it. */
public class ActivityExtensionShareBinding extends ViewDataBinding {
    public final LayoutToolbarBinding include;
    public final TextView tvInviteCode;
    public final ImageView ivQrCode;
    public final TextView tvInvitedCount;
    public final TextView tvReward;
    public final TextView tvShare;
    public final LinearLayout llRewardRules;

    public ActivityExtensionShareBinding(View root) {
        super(null, root, 0);
        include = new LayoutToolbarBinding(root.findViewById(R.id.include));
        tvInviteCode = root.findViewById(R.id.tvInviteCode);
        ivQrCode = root.findViewById(R.id.ivQrCode);
        tvInvitedCount = root.findViewById(R.id.tvInvitedCount);
        tvReward = root.findViewById(R.id.tvReward);
        tvShare = root.findViewById(R.id.tvShare);
        llRewardRules = root.findViewById(R.id.llRewardRules);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        ExtensionShareViewModel viewModel = (ExtensionShareViewModel) value;
        // The toolbar receives the model before the null check below, so it is updated even when
        // the model is null.
        include.setVariable(12, viewModel);
        if (viewModel != null) {
            // Each observe action copies the field's current value into its label with setText, so
            // the label shows whatever the view model last set; a null value shows as empty text.
            observe(viewModel.inviteCodeText, () -> tvInviteCode.setText(viewModel.inviteCodeText.get()));
            observe(viewModel.invitedCountText, () -> tvInvitedCount.setText(viewModel.invitedCountText.get()));
            observe(viewModel.rewardText, () -> tvReward.setText(viewModel.rewardText.get()));
        }
        tvShare.setOnClickListener(viewModel == null ? null : v -> viewModel.shareCommand.execute());
        return true;
    }
}
