/*
 * Binds a HomeMidNightMultipleListViewModel through ListPageBinding's bindPage. This model names
 * its flags loading and empty rather than isLoading and isEmpty, and the page adds no views.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.homecontent.midnight.HomeMidNightMultipleListViewModel;

/** Binding of layout fragment_home_midnight_multiple_list, as the data-binding compiler writes it. */
public class FragmentHomeMidnightMultipleListBinding extends ListPageBinding {
    public FragmentHomeMidnightMultipleListBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        HomeMidNightMultipleListViewModel vm = (HomeMidNightMultipleListViewModel) value;
        // bindPage's result becomes setVariable's return value.
        return bindPage(vm.loading, vm.empty, vm.refreshCommand, vm.itemBinding, vm.items);
    }
}
