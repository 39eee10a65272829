/*
 * Binds a MineViewModel to the profile page. An isLogin action swaps between the logged-in views
 * (nickname, id, edit) and the login prompt, and three text fields fill the nickname, id and
 * membership text. Eleven views each run one command on tap. A null model reads no fields and sets
 * all eleven listeners to null.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.MineViewModel;

/** Binding of layout fragment_mine, as the data-binding compiler writes it. */
public class FragmentMineBinding extends ViewDataBinding {
    public final ImageView ivHead;
    public final TextView tvNickname;
    public final TextView tvUserId;
    public final TextView tvLogin;
    public final TextView tvVip;
    public final TextView tvEdit;
    public final TextView tvUpload;
    public final TextView tvDownload;
    public final TextView tvSetting;
    public final TextView tvCollection;
    public final TextView tvHistory;
    public final TextView tvFeedback;
    public final TextView tvShareTip;
    public final TextView tvShare;

    public FragmentMineBinding(View root) {
        super(null, root, 0);
        ivHead = root.findViewById(R.id.ivHead);
        tvNickname = root.findViewById(R.id.tvNickname);
        tvUserId = root.findViewById(R.id.tvUserId);
        tvLogin = root.findViewById(R.id.tvLogin);
        tvVip = root.findViewById(R.id.tvVip);
        tvEdit = root.findViewById(R.id.tvEdit);
        tvUpload = root.findViewById(R.id.tvUpload);
        tvDownload = root.findViewById(R.id.tvDownload);
        tvSetting = root.findViewById(R.id.tvSetting);
        tvCollection = root.findViewById(R.id.tvCollection);
        tvHistory = root.findViewById(R.id.tvHistory);
        tvFeedback = root.findViewById(R.id.tvFeedback);
        tvShareTip = root.findViewById(R.id.tvShareTip);
        tvShare = root.findViewById(R.id.tvShare);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Unbinding comes first, before any action or listener for the new model is set.
        unbind();
        MineViewModel viewModel = (MineViewModel) value;
        if (viewModel != null) {
            // The four visibilities hang on one flag: logged in shows nickname, id and edit and
            // hides login, and otherwise the reverse holds. Null counts as logged out, because
            // only Boolean.TRUE passes.
            observe(viewModel.isLogin, () -> {
                boolean login = Boolean.TRUE.equals(viewModel.isLogin.get());
                tvNickname.setVisibility(login ? View.VISIBLE : View.GONE);
                tvUserId.setVisibility(login ? View.VISIBLE : View.GONE);
                tvEdit.setVisibility(login ? View.VISIBLE : View.GONE);
                tvLogin.setVisibility(login ? View.GONE : View.VISIBLE);
            });
            // Text and visibility come from separate actions, so a nickname may be filled while
            // its view is still hidden.
            observe(viewModel.nickname, () -> tvNickname.setText(viewModel.nickname.get()));
            observe(viewModel.userId, () -> tvUserId.setText(viewModel.userId.get()));
            observe(viewModel.vipText, () -> tvVip.setText(viewModel.vipText.get()));
        }
        // Each listener is replaced whether or not the model is null, so no listener still points
        // at an earlier model.
        tvLogin.setOnClickListener(viewModel == null ? null : v -> viewModel.loginCommand.execute());
        tvEdit.setOnClickListener(viewModel == null ? null : v -> viewModel.editProfileCommand.execute());
        tvUpload.setOnClickListener(viewModel == null ? null : v -> viewModel.uploadCommand.execute());
        tvDownload.setOnClickListener(viewModel == null ? null : v -> viewModel.downloadCommand.execute());
        tvSetting.setOnClickListener(viewModel == null ? null : v -> viewModel.settingCommand.execute());
        tvCollection.setOnClickListener(viewModel == null ? null : v -> viewModel.collectionCommand.execute());
        tvHistory.setOnClickListener(viewModel == null ? null : v -> viewModel.historyCommand.execute());
        tvFeedback.setOnClickListener(viewModel == null ? null : v -> viewModel.feedbackCommand.execute());
        // The share tip runs extensionShareCommand, while tvShare below runs the separate
        // shareCommand.
        tvShareTip.setOnClickListener(viewModel == null ? null : v -> viewModel.extensionShareCommand.execute());
        tvShare.setOnClickListener(viewModel == null ? null : v -> viewModel.shareCommand.execute());
        // Tapping the user id runs copyIdCommand; the id view is GONE unless logged in, so this
        // tap can happen only then.
        tvUserId.setOnClickListener(viewModel == null ? null : v -> viewModel.copyIdCommand.execute());
        return true;
    }
}
