/*
 * Binds a HomeContentMultipleListViewModel through ListPageBinding's bindPage, passing its loading
 * and empty flags, refresh command, item binding and items; it adds no views of its own.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.homecontent.HomeContentMultipleListViewModel;

/** Binding of layout fragment_home_content_multiple_list, as the data-binding compiler writes it. */
public class FragmentHomeContentMultipleListBinding extends ListPageBinding {
    public FragmentHomeContentMultipleListBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        HomeContentMultipleListViewModel vm = (HomeContentMultipleListViewModel) value;
        // The result of bindPage becomes setVariable's answer.
        return bindPage(vm.isLoading, vm.isEmpty, vm.refreshCommand, vm.itemBinding, vm.items);
    }
}
