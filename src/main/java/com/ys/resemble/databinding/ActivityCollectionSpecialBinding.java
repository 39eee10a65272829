/*
 * Reuses activity_collection's views and its bind wiring, feeding them from a
 * CollectionSpecialViewModel instead of a CollectionViewModel.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.mine.collection.CollectionSpecialViewModel;

/** Binding of layout activity_collection_special (activity_collection's views), as the data-binding compiler writes it. */
public class ActivityCollectionSpecialBinding extends ActivityCollectionBinding {
    public ActivityCollectionSpecialBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        // The cast throws ClassCastException when value is any other model type, while null passes
        // through and registers nothing.
        CollectionSpecialViewModel vm = (CollectionSpecialViewModel) value;
        if (vm != null) {
            bind(vm.showLoading, vm.showEmpty, vm.showError, vm.canDelete, vm.selectAllText, vm.itemBinding, vm.items,
                vm.refreshCommand, vm.selectAllCommand, vm.deleteCommand);
        }
        return true;
    }
}
