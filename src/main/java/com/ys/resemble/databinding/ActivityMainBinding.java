/*
 * Binds the main screen to a MainViewModel. The fragment container and tab layout are only looked
 * up, while the model drives the history strip: lastWatchText feeds tvLastWatch and hasHistory
 * shows or hides llHistory. Tapping the text runs openHistoryCommand, and tapping the close label
 * runs historyCloseCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.MainViewModel;
import com.ys.resemble.widgets.tab.TabLayout;

/** Binding of layout activity_main, as the data-binding compiler writes it. */
public class ActivityMainBinding extends ViewDataBinding {
    public final FrameLayout mFragmentContainerLayout;
    public final View llHistory;
    public final TextView tvLastWatch;
    public final TextView tvHistoryClose;
    public final TabLayout tabLayout;

    public ActivityMainBinding(View root) {
        super(null, root, 0);
        mFragmentContainerLayout = root.findViewById(R.id.mFragmentContainerLayout);
        llHistory = root.findViewById(R.id.llHistory);
        tvLastWatch = root.findViewById(R.id.tvLastWatch);
        tvHistoryClose = root.findViewById(R.id.tvHistoryClose);
        tabLayout = root.findViewById(R.id.tabLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        MainViewModel viewModel = (MainViewModel) value;
        if (viewModel != null) {
            observe(viewModel.lastWatchText, () -> tvLastWatch.setText(viewModel.lastWatchText.get()));
            // llHistory is VISIBLE only when hasHistory holds TRUE; FALSE or null hides it with
            // GONE, which also frees its layout space.
            observe(viewModel.hasHistory, () -> llHistory.setVisibility(
                Boolean.TRUE.equals(viewModel.hasHistory.get()) ? View.VISIBLE : View.GONE));
        }
        // A null model clears both listeners.
        tvLastWatch.setOnClickListener(viewModel == null ? null : v -> viewModel.openHistoryCommand.execute());
        tvHistoryClose.setOnClickListener(viewModel == null ? null : v -> viewModel.historyCloseCommand.execute());
        return true;
    }
}
