/*
 * Binds a HomeRecommendMultipleListViewModel through ListPageBinding's bindPage with its isLoading
 * and isEmpty flags, refresh command, item binding and items; the layout adds no fields beyond the
 * superclass's.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.ui.homecontent.recommend.HomeRecommendMultipleListViewModel;

/** Binding of layout fragment_home_recommend_multiple_list, as the data-binding compiler writes it. */
public class FragmentHomeRecommendMultipleListBinding extends ListPageBinding {
    public FragmentHomeRecommendMultipleListBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        HomeRecommendMultipleListViewModel vm = (HomeRecommendMultipleListViewModel) value;
        // Whatever bindPage returns is what setVariable returns.
        return bindPage(vm.isLoading, vm.isEmpty, vm.refreshCommand, vm.itemBinding, vm.items);
    }
}
