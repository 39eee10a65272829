/*
 * Binds the collection tabs page to a CollectionListViewModel. The title follows titleText. Five
 * edit text views each take their label, visibility and click command from a matching trio of
 * model fields, wired by the edit helper. The tab layout and pager are only looked up here; no
 * setup is done on them in this binding.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dormelor.sdk.library.BindingCommand;
import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.mine.collection.CollectionListViewModel;

/** Binding of layout activity_collection_list, as the data-binding compiler writes it. */
public class ActivityCollectionListBinding extends ViewDataBinding {
    public final TextView tvBack;
    public final TextView tvTitle;
    public final TextView tvEdit1;
    public final TextView tvEdit2;
    public final TextView tvEdit3;
    public final TextView tvEdit4;
    public final TextView tvEdit5;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public ActivityCollectionListBinding(View root) {
        super(null, root, 0);
        tvBack = root.findViewById(R.id.tvBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvEdit1 = root.findViewById(R.id.tvEdit1);
        tvEdit2 = root.findViewById(R.id.tvEdit2);
        tvEdit3 = root.findViewById(R.id.tvEdit3);
        tvEdit4 = root.findViewById(R.id.tvEdit4);
        tvEdit5 = root.findViewById(R.id.tvEdit5);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // unbind runs first, so observers from a previous model stop updating the title and edit
        // views.
        unbind();
        CollectionListViewModel vm = (CollectionListViewModel) value;
        if (vm != null) {
            observe(vm.titleText, () -> tvTitle.setText(vm.titleText.get()));
            // Each slot uses its own trio of fields. tvEdit3, for example, shows thirdEditText, is
            // visible when thirdEditShown is TRUE, and runs thirdCommand on click.
            edit(tvEdit1, vm.firstEditText, vm.firstEditShown, vm.firstCommand);
            edit(tvEdit2, vm.secondEditText, vm.secondEditShown, vm.secondCommand);
            edit(tvEdit3, vm.thirdEditText, vm.thirdEditShown, vm.thirdCommand);
            edit(tvEdit4, vm.fourthEditText, vm.fourthEditShown, vm.fourthCommand);
            edit(tvEdit5, vm.fifthEditText, vm.fifthEditShown, vm.fifthCommand);
        }
        // The back click runs backOnClick; a null model removes that listener.
        tvBack.setOnClickListener(vm == null ? null : v -> vm.backOnClick.execute());
        return true;
    }

    private void edit(TextView view, ObservableField<String> text, ObservableField<Boolean> shown, BindingCommand command) {
        observe(text, () -> view.setText(text.get()));
        // A null shown value counts as false and hides the view.
        observe(shown, () -> view.setVisibility(Boolean.TRUE.equals(shown.get()) ? View.VISIBLE : View.GONE));
        // The command is captured here, so a click runs the command of the model bound at that
        // time.
        view.setOnClickListener(v -> command.execute());
    }
}
