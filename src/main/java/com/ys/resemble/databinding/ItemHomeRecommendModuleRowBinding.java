package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.homecontent.recommend.VideosRowItem;

/**
 * Binding of layout item_home_module_row for the recommend page's module rows (layouts
 * item_home_recommend_multiple_hot, _new, _multiple and _gusslike_horization).
 */
public class ItemHomeRecommendModuleRowBinding extends ModuleRowBinding {
    public ItemHomeRecommendModuleRowBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        VideosRowItem item = (VideosRowItem) value;
        return bindRow(item.entity.getModule_name(), item.itemBinding, item.videos, null, item.changeCommand);
    }
}
