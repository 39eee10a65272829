/*
 * Binds a midnight-page hot row through the shared bindRow, giving it the module name, item
 * binding and videos, plus both the more and change commands.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.homecontent.midnight.HomeMidNightMultipleItemViewModel;

/** Binding of layout item_home_midnight_multiple_hot, as the data-binding compiler writes it. */
public class ItemHomeMidnightMultipleHotBinding extends ModuleRowBinding {
    public ItemHomeMidnightMultipleHotBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        HomeMidNightMultipleItemViewModel item = (HomeMidNightMultipleItemViewModel) value;
        // bindRow's result becomes setVariable's result; a null item throws NullPointerException
        // at the entity access.
        return bindRow(item.entity.getModule_name(), item.itemBinding, item.videos, item.moreCommand, item.changeCommand);
    }
}
