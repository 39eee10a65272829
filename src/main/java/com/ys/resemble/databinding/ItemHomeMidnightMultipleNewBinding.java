/*
 * Binds a midnight-page new row through the shared bindRow; here the name comes from moduleEntry
 * and the list from items, not from entity and videos.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.homecontent.midnight.HomeMidNightModuleItemViewModel;

/** Binding of layout item_home_midnight_multiple_new, as the data-binding compiler writes it. */
public class ItemHomeMidnightMultipleNewBinding extends ModuleRowBinding {
    public ItemHomeMidnightMultipleNewBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        HomeMidNightModuleItemViewModel item = (HomeMidNightModuleItemViewModel) value;
        // loadCommand takes the last slot, the one the hot row fills with changeCommand.
        return bindRow(item.moduleEntry.getModule_name(), item.itemBinding, item.items, item.moreCommand, item.loadCommand);
    }
}
