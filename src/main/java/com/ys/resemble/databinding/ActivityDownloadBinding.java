/*
 * Binds the download page's header to a DownloadViewModel. The title follows titleText. Each of
 * the two edit buttons is shown only while its tab flag is true. Each button's label switches
 * between 取消 and 编辑 with its tab's editing flag. Clicks go to the model's back and edit commands.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.mine.DownloadViewModel;

/** Binding of layout activity_download, as the data-binding compiler writes it. */
public class ActivityDownloadBinding extends ViewDataBinding {
    public final TextView tvBack;
    public final TextView tvTitle;
    public final TextView tvEditDownloading;
    public final TextView tvEditCompleted;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public ActivityDownloadBinding(View root) {
        super(null, root, 0);
        tvBack = root.findViewById(R.id.tvBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvEditDownloading = root.findViewById(R.id.tvEditDownloading);
        tvEditCompleted = root.findViewById(R.id.tvEditCompleted);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Removes the previous model's observers before new ones are added.
        unbind();
        DownloadViewModel vm = (DownloadViewModel) value;
        if (vm != null) {
            observe(vm.titleText, () -> tvTitle.setText(vm.titleText.get()));
            // There is one flag per tab, so the model decides which button shows; if both flags
            // are true, both buttons are shown.
            observe(vm.isDownloadingTab, () -> tvEditDownloading.setVisibility(vm.isDownloadingTab.get() ? View.VISIBLE : View.GONE));
            observe(vm.isCompletedTab, () -> tvEditCompleted.setVisibility(vm.isCompletedTab.get() ? View.VISIBLE : View.GONE));
            // True shows 取消 and false shows 编辑; the completed button follows completedEditing the
            // same way.
            observe(vm.downloadingEditing, () -> tvEditDownloading.setText(vm.downloadingEditing.get() ? "取消" : "编辑"));
            observe(vm.completedEditing, () -> tvEditCompleted.setText(vm.completedEditing.get() ? "取消" : "编辑"));
        }
        // A null model clears all three listeners.
        tvBack.setOnClickListener(vm == null ? null : v -> vm.backOnClick.execute());
        tvEditDownloading.setOnClickListener(vm == null ? null : v -> vm.downloadingCommand.execute());
        tvEditCompleted.setOnClickListener(vm == null ? null : v -> vm.completedCommand.execute());
        return true;
    }
}
