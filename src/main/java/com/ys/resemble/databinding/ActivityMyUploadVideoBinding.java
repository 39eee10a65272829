/*
 * Binds the upload screen header to a MyUploadViewModel. After unbind, observe actions put
 * nicknameText into tvNickname and load headUrlText into ivHead with ImageLoader. The back and
 * menu labels run backCommand and menuCommand, and layoutRoot is only looked up.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dormelor.sdk.library.ImageLoader;
import com.ys.resemble.R;
import com.ys.resemble.ui.mine.upload.MyUploadViewModel;

/** Binding of layout activity_my_upload_video, as the data-binding compiler writes it. */
public class ActivityMyUploadVideoBinding extends ViewDataBinding {
    public final View layoutRoot;
    public final TextView tvBack;
    public final TextView tvMenu;
    public final ImageView ivHead;
    public final TextView tvNickname;

    public ActivityMyUploadVideoBinding(View root) {
        super(null, root, 0);
        layoutRoot = root.findViewById(R.id.layoutRoot);
        tvBack = root.findViewById(R.id.tvBack);
        tvMenu = root.findViewById(R.id.tvMenu);
        ivHead = root.findViewById(R.id.ivHead);
        tvNickname = root.findViewById(R.id.tvNickname);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        MyUploadViewModel viewModel = (MyUploadViewModel) value;
        if (viewModel != null) {
            observe(viewModel.nicknameText, () -> tvNickname.setText(viewModel.nicknameText.get()));
            // Each change of headUrlText starts a new load into ivHead, with the default head
            // drawable in both drawable arguments.
            observe(viewModel.headUrlText, () -> ImageLoader.loadImage(ivHead.getContext(), viewModel.headUrlText.get(),
                R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ivHead, false));
        }
        // A null model clears the back and menu listeners.
        tvBack.setOnClickListener(viewModel == null ? null : v -> viewModel.backCommand.execute());
        tvMenu.setOnClickListener(viewModel == null ? null : v -> viewModel.menuCommand.execute());
        return true;
    }
}
