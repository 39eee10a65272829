/*
 * Binds the download list screen. The constructor looks up the RecyclerView once, and setVariable
 * ties the view model's allSelected field to a full redraw of that list.
 */
package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.DownloadVideoViewModel;

/** Binding of layout activity_download_video (the downloading tab), as the data-binding compiler writes it. */
public class ActivityDownloadVideoBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public ActivityDownloadVideoBinding(View root) {
        super(null, root, 0);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any id other than 12 returns false, which tells the caller this binding did not take the
        // value.
        if (variableId != 12) {
            return false;
        }
        unbind();
        DownloadVideoViewModel vm = (DownloadVideoViewModel) value;
        if (vm != null) {
            // The action on allSelected calls notifyDataSetChanged, so every visible row rebinds.
            // getAdapter returns null until an adapter is set, and the check skips the refresh in
            // that case.
            observe(vm.allSelected, () -> {
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
        return true;
    }
}
