/*
 * Binds a midnight-page category row through the shared bindRow, passing the module name, item
 * binding and video list from the item.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.homecontent.midnight.HomeMidNightCategoryItemViewModel;

/** Binding of layout item_home_midnight_multiple_category, as the data-binding compiler writes it. */
public class ItemHomeMidnightMultipleCategoryBinding extends ModuleRowBinding {
    public ItemHomeMidnightMultipleCategoryBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        HomeMidNightCategoryItemViewModel item = (HomeMidNightCategoryItemViewModel) value;
        // Both command arguments are null here, while the hot and new rows pass their own commands
        // in these two slots.
        return bindRow(item.entity.getModule_name(), item.itemBinding, item.videos, null, null);
    }
}
