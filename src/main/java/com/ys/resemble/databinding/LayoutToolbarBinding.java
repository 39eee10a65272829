package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;

/** Binding of layout layout_toolbar (a page's included title bar), as the data-binding compiler writes it. */
public class LayoutToolbarBinding extends ViewDataBinding {
    public final TextView tvToolbarBack;
    public final TextView tvToolbarTitle;
    public final TextView tvToolbarRight;

    public LayoutToolbarBinding(View root) {
        super(null, root, 0);
        tvToolbarBack = root.findViewById(R.id.tvToolbarBack);
        tvToolbarTitle = root.findViewById(R.id.tvToolbarTitle);
        tvToolbarRight = root.findViewById(R.id.tvToolbarRight);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        ToolbarViewModel<?> viewModel = (ToolbarViewModel<?>) value;
        if (viewModel != null) {
            observe(viewModel.titleText, () -> tvToolbarTitle.setText(viewModel.titleText.get()));
            observe(viewModel.rightText, () -> tvToolbarRight.setText(viewModel.rightText.get()));
            observe(viewModel.rightTextVisible, () -> tvToolbarRight.setVisibility(
                viewModel.rightTextVisible.get() ? View.VISIBLE : View.GONE));
        }
        tvToolbarBack.setOnClickListener(viewModel == null ? null : v -> viewModel.backOnClick.execute());
        tvToolbarRight.setOnClickListener(viewModel == null ? null : v -> viewModel.rightTextOnClickCommand.execute());
        return true;
    }
}
