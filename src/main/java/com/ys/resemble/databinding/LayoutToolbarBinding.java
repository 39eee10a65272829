/*
 * Wires the title bar to a ToolbarViewModel: title text, right-hand text and its visibility follow
 * three observable fields, while tvBack and tvRight forward taps to backOnClick and
 * rightTextOnClickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;

/** Binding of layout layout_toolbar (included by the pages with a title bar), as the data-binding compiler writes it. */
public class LayoutToolbarBinding extends ViewDataBinding {
    public final TextView tvBack;
    public final TextView tvTitle;
    public final TextView tvRight;

    public LayoutToolbarBinding(View root) {
        super(null, root, 0);
        tvBack = root.findViewById(R.id.tvBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvRight = root.findViewById(R.id.tvRight);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Observers of an earlier view model are removed first, so a rebound toolbar only follows
        // the new one.
        unbind();
        ToolbarViewModel<?> viewModel = (ToolbarViewModel<?>) value;
        if (viewModel != null) {
            observe(viewModel.titleText, () -> tvTitle.setText(viewModel.titleText.get()));
            observe(viewModel.rightText, () -> tvRight.setText(viewModel.rightText.get()));
            observe(viewModel.rightTextVisible, () -> tvRight.setVisibility(viewModel.rightTextVisible.get() ? View.VISIBLE : View.GONE));
        }
        // With a null view model both listeners are cleared, while the title and right text keep
        // their last values.
        tvBack.setOnClickListener(viewModel == null ? null : v -> viewModel.backOnClick.execute());
        tvRight.setOnClickListener(viewModel == null ? null : v -> viewModel.rightTextOnClickCommand.execute());
        return true;
    }
}
