/*
 * Binds the more-videos list page to a VideoMoreListViewModel. It passes the shared list-page
 * fields to the inherited bindPage and wires the title, the error label, back and retry on top.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.more.VideoMoreListViewModel;

/** Binding of layout activity_video_more_list, as the data-binding compiler writes it. */
public class ActivityVideoMoreListBinding extends ListPageBinding {
    public final TextView tvBack;
    public final TextView tvTitle;
    public final TextView tvError;

    public ActivityVideoMoreListBinding(View root) {
        super(root);
        tvBack = root.findViewById(R.id.tvBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvError = root.findViewById(R.id.tvError);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // The model must be non-null, as its fields are read without a check.
        VideoMoreListViewModel vm = (VideoMoreListViewModel) value;
        bindPage(vm.isLoading, vm.isEmpty, vm.refreshCommand, vm.itemBinding, vm.items);
        observe(vm.titleText, () -> tvTitle.setText(vm.titleText.get()));
        observe(vm.isError, () -> show(tvError, vm.isError));
        // The error label reuses refreshCommand, the same command handed to bindPage, so tapping
        // it reruns the page's refresh.
        tvError.setOnClickListener(v -> vm.refreshCommand.execute());
        tvBack.setOnClickListener(v -> vm.backOnClick.execute());
        return true;
    }
}
