/*
 * Binds a RankContentListViewModel through ListPageBinding's bindPage, and adds an error note that
 * follows isError and runs refreshCommand when tapped.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import com.ys.resemble.R;
import com.ys.resemble.ui.ranklist.RankContentListViewModel;

/** Binding of layout fragment_rank_content_list, as the data-binding compiler writes it. */
public class FragmentRankContentListBinding extends ListPageBinding {
    public final TextView tvError;

    public FragmentRankContentListBinding(View root) {
        super(root);
        tvError = root.findViewById(R.id.tvError);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        RankContentListViewModel vm = (RankContentListViewModel) value;
        // bindPage's result is dropped here; setVariable returns true once the error note is wired
        // as well.
        bindPage(vm.isLoading, vm.isEmpty, vm.refreshCommand, vm.itemBinding, vm.items);
        observe(vm.isError, () -> show(tvError, vm.isError));
        // The error note's retry uses the same refreshCommand that was handed to bindPage.
        tvError.setOnClickListener(v -> vm.refreshCommand.execute());
        return true;
    }
}
