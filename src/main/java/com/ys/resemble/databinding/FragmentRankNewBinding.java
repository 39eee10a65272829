/*
 * Binds a RankNumberNewViewModel to the new rank page: the loading image and the error note follow
 * isLoading and isError, and a tap on the error note runs refreshCommand. The tabs and the pager
 * are found by id but left unbound here.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.ranklist.RankNumberNewViewModel;

/** Binding of layout fragment_rank_new, as the data-binding compiler writes it. */
public class FragmentRankNewBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final ImageView ivLoading;
    public final TextView tvError;

    public FragmentRankNewBinding(View root) {
        super(null, root, 0);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        ivLoading = root.findViewById(R.id.ivLoading);
        tvError = root.findViewById(R.id.tvError);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        RankNumberNewViewModel vm = (RankNumberNewViewModel) value;
        // Loading and error are shown independently; nothing here hides one while the other is on.
        visible(ivLoading, vm.isLoading);
        visible(tvError, vm.isError);
        tvError.setOnClickListener(v -> vm.refreshCommand.execute());
        return true;
    }

    /**
     * Takes an ObservableField<Boolean>, whose value may be null; Boolean.TRUE.equals gives GONE
     * for null and false, and VISIBLE only for true.
     */
    private void visible(View view, ObservableField<Boolean> shown) {
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
    }
}
