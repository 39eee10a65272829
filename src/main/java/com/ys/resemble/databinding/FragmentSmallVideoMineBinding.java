/*
 * Binds a MineSmallVideoViewModel to the profile page of the short-video section. A login flag
 * swaps the logged-in views against the login prompt, and a reply flag shows the feedback dot.
 * Five text fields fill the nickname, id, membership expiry, invited count and share tip, and
 * eleven views each run one command on tap. A null model reads no fields and sets all eleven
 * listeners to null.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.smallvideo.MineSmallVideoViewModel;

/** Binding of layout fragment_small_video_mine, as the data-binding compiler writes it. */
public class FragmentSmallVideoMineBinding extends ViewDataBinding {
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final TextView tvUserId;
    public final TextView tvLogin;
    public final TextView tvEdit;
    public final TextView tvFeedbackDot;
    public final TextView tvVip;
    public final TextView tvInvited;
    public final TextView tvShareTip;
    public final TextView tvDownload;
    public final TextView tvUpload;
    public final TextView tvCollection;
    public final TextView tvHistory;
    public final TextView tvFeedback;
    public final TextView tvShare;
    public final TextView tvSetting;

    public FragmentSmallVideoMineBinding(View root) {
        super(null, root, 0);
        ivAvatar = root.findViewById(R.id.ivAvatar);
        tvNickname = root.findViewById(R.id.tvNickname);
        tvUserId = root.findViewById(R.id.tvUserId);
        tvLogin = root.findViewById(R.id.tvLogin);
        tvEdit = root.findViewById(R.id.tvEdit);
        tvFeedbackDot = root.findViewById(R.id.tvFeedbackDot);
        tvVip = root.findViewById(R.id.tvVip);
        tvInvited = root.findViewById(R.id.tvInvited);
        tvShareTip = root.findViewById(R.id.tvShareTip);
        tvDownload = root.findViewById(R.id.tvDownload);
        tvUpload = root.findViewById(R.id.tvUpload);
        tvCollection = root.findViewById(R.id.tvCollection);
        tvHistory = root.findViewById(R.id.tvHistory);
        tvFeedback = root.findViewById(R.id.tvFeedback);
        tvShare = root.findViewById(R.id.tvShare);
        tvSetting = root.findViewById(R.id.tvSetting);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Unbinding comes first, so nothing it clears was attached by this call.
        unbind();
        // Any value other than a MineSmallVideoViewModel or null fails this cast.
        MineSmallVideoViewModel viewModel = (MineSmallVideoViewModel) value;
        if (viewModel != null) {
            // One action sets four visibilities: logged in shows nickname, id and edit and hides
            // login, while a false or null flag does the reverse.
            observe(viewModel.isLoggedIn, () -> {
                boolean login = Boolean.TRUE.equals(viewModel.isLoggedIn.get());
                tvNickname.setVisibility(login ? View.VISIBLE : View.GONE);
                tvUserId.setVisibility(login ? View.VISIBLE : View.GONE);
                tvEdit.setVisibility(login ? View.VISIBLE : View.GONE);
                tvLogin.setVisibility(login ? View.GONE : View.VISIBLE);
            });
            // hasUnreadReply is set from the sticky FeedbackEvent.
            observe(viewModel.hasUnreadReply, () -> tvFeedbackDot.setVisibility(Boolean.TRUE.equals(viewModel.hasUnreadReply.get()) ? View.VISIBLE : View.GONE));
            // These texts are set even while their views are hidden, so logging in shows whatever
            // nickname and id were last filled.
            observe(viewModel.nickname, () -> tvNickname.setText(viewModel.nickname.get()));
            observe(viewModel.userId, () -> tvUserId.setText(viewModel.userId.get()));
            observe(viewModel.vipExpireText, () -> tvVip.setText(viewModel.vipExpireText.get()));
            observe(viewModel.invitedCountText, () -> tvInvited.setText(viewModel.invitedCountText.get()));
            // tvShareTip both shows shareTipText and, below, runs extensionShareCommand on tap.
            observe(viewModel.shareTipText, () -> tvShareTip.setText(viewModel.shareTipText.get()));
        }
        // Every listener below is reassigned on each call, to null for a null model, so no tap
        // keeps reaching a model from an earlier bind.
        tvDownload.setOnClickListener(viewModel == null ? null : v -> viewModel.downloadCommand.execute());
        tvUpload.setOnClickListener(viewModel == null ? null : v -> viewModel.uploadCommand.execute());
        tvCollection.setOnClickListener(viewModel == null ? null : v -> viewModel.collectionCommand.execute());
        tvHistory.setOnClickListener(viewModel == null ? null : v -> viewModel.historyCommand.execute());
        tvFeedback.setOnClickListener(viewModel == null ? null : v -> viewModel.feedbackCommand.execute());
        tvShare.setOnClickListener(viewModel == null ? null : v -> viewModel.shareCommand.execute());
        tvSetting.setOnClickListener(viewModel == null ? null : v -> viewModel.settingCommand.execute());
        tvShareTip.setOnClickListener(viewModel == null ? null : v -> viewModel.extensionShareCommand.execute());
        tvLogin.setOnClickListener(viewModel == null ? null : v -> viewModel.loginCommand.execute());
        // Copying the id needs the id view visible, which holds only while the login flag is true.
        tvUserId.setOnClickListener(viewModel == null ? null : v -> viewModel.copyIdCommand.execute());
        // Edit can be tapped only when logged in, since its view is GONE otherwise.
        tvEdit.setOnClickListener(viewModel == null ? null : v -> viewModel.editProfileCommand.execute());
        return true;
    }
}
