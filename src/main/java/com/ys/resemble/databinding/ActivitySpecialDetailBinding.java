/*
 * Binds the detail page to a SpecialDetailViewModel. The title and the collect toggle follow
 * observed fields, the loading and error labels show or hide with two Boolean fields, the video
 * list is fed through a binding-collection adapter, and three views forward clicks to commands.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.channelcontent.SpecialDetailViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_special_detail, as the data-binding compiler writes it. */
public class ActivitySpecialDetailBinding extends ViewDataBinding {
    public final TextView tvBack;
    public final TextView tvTitle;
    public final TextView tvCollect;
    public final RecyclerView rvVideos;
    public final TextView tvLoading;
    public final TextView tvError;

    public ActivitySpecialDetailBinding(View root) {
        super(null, root, 0);
        tvBack = root.findViewById(R.id.tvBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvCollect = root.findViewById(R.id.tvCollect);
        rvVideos = root.findViewById(R.id.rvVideos);
        tvLoading = root.findViewById(R.id.tvLoading);
        tvError = root.findViewById(R.id.tvError);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        // The model must be non-null, because its fields are read here with no null check.
        SpecialDetailViewModel vm = (SpecialDetailViewModel) value;
        observe(vm.name, () -> tvTitle.setText(vm.name.get()));
        observe(vm.collected, () -> {
            // Selected only for Boolean.TRUE, so a null collected value shows as not collected;
            // the label is then picked from the selected state, 已收藏 when selected and 收藏
            // otherwise.
            tvCollect.setSelected(Boolean.TRUE.equals(vm.collected.get()));
            tvCollect.setText(tvCollect.isSelected() ? "已收藏" : "收藏");
        });
        visible(tvLoading, vm.showLoading);
        visible(tvError, vm.showError);
        BindingRecyclerViewAdapters.setAdapter(rvVideos, vm.itemBinding, vm.items, null, null, null, null);
        tvBack.setOnClickListener(v -> vm.backCommand.execute());
        tvCollect.setOnClickListener(v -> vm.collectCommand.execute());
        tvError.setOnClickListener(v -> vm.retryCommand.execute());
        return true;
    }

    /**
     * Shows the view only while the field holds Boolean.TRUE; null or false gives GONE.
     */
    private void visible(View view, ObservableField<Boolean> shown) {
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
    }
}
