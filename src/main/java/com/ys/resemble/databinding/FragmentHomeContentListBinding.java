/*
 * Binds a HomeContentListViewModel to the home list page through ListPageBinding's bindPage, and
 * adds the card banner and its indicator as fields. The page's loading, error, refresh and
 * item-list state all go through that one call.
 */
package com.ys.resemble.databinding;

import android.view.View;

import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.HomeContentListViewModel;
import com.ys.resemble.widgets.cardbanner.BannerIndicator;
import com.ys.resemble.widgets.cardbanner.CardBanner;

/** Binding of layout fragment_home_content_list, as the data-binding compiler writes it. */
public class FragmentHomeContentListBinding extends ListPageBinding {
    public final CardBanner banner;
    public final BannerIndicator indicator;

    public FragmentHomeContentListBinding(View root) {
        super(root);
        banner = root.findViewById(R.id.banner);
        indicator = root.findViewById(R.id.indicator);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        HomeContentListViewModel vm = (HomeContentListViewModel) value;
        // hasError goes in the second slot, where the sibling list pages pass their empty flag.
        return bindPage(vm.isLoading, vm.hasError, vm.refreshCommand, vm.itemBinding, vm.items);
    }
}
