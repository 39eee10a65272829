package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout item_home_recommend_multiple_gusslike_title, as the data-binding compiler writes it: the layout binds nothing. */
public class ItemHomeRecommendMultipleGusslikeTitleBinding extends ViewDataBinding {
    public ItemHomeRecommendMultipleGusslikeTitleBinding(View root) {
        super(null, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 12;
    }
}
