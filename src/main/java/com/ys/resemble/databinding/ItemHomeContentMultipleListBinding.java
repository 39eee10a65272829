/*
 * Binds a home-page module row by passing the module's name, item binding and video list, plus its
 * more and change commands, to bindRow in ModuleRowBinding.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.homecontent.HomeContentMultipleItemViewModel;

/** Binding of layout item_home_content_multiple_list, as the data-binding compiler writes it. */
public class ItemHomeContentMultipleListBinding extends ModuleRowBinding {
    public ItemHomeContentMultipleListBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        HomeContentMultipleItemViewModel item = (HomeContentMultipleItemViewModel) value;
        // setVariable returns whatever bindRow returns; a null item throws NullPointerException at
        // the entity access.
        return bindRow(item.entity.getModule_name(), item.itemBinding, item.videos, item.moreCommand, item.changeCommand);
    }
}
