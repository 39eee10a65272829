/*
 * Binds a LookChannelViewModel to the look-channel page. The superclass binds the shared body,
 * rvHeader shows the filter header items with their item binding, and a tap on tvBack runs
 * expandCommand. Four fields alias views that the superclass already holds, under the names this
 * page uses.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.channelcontent.lookcategory.LookChannelViewModel;

/** Binding of layout fragment_channel_look; the included body's views also go by the page's names. */
public class FragmentChannelLookBinding extends LayoutChannelBodyBinding {
    public final View llSelectCategory;
    public final RecyclerView rvHeader;
    public final TextView tvTitle;
    public final TextView tvBack;
    public final AppBarLayout ctlAppBar;
    public final RecyclerView rcContent;
    public final ImageView ivGuessLoading;
    public final ImageView ivRecLoading;

    public FragmentChannelLookBinding(View root) {
        super(root);
        llSelectCategory = root.findViewById(R.id.llSelectCategory);
        rvHeader = root.findViewById(R.id.rvHeader);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvBack = root.findViewById(R.id.tvBack);
        // These four are the same instances as the inherited appBarLayout, recyclerView,
        // loadingView and secondLoadingView, read after super(root) has set them, so either name
        // reaches one view.
        ctlAppBar = appBarLayout;
        rcContent = recyclerView;
        ivGuessLoading = loadingView;
        ivRecLoading = secondLoadingView;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        LookChannelViewModel vm = (LookChannelViewModel) value;
        bindBody(vm);
        list(rvHeader, vm.filterHeaderItemBinding, vm.filterHeaderItems);
        // The back text triggers expandCommand; no command named back is used.
        tvBack.setOnClickListener(v -> vm.expandCommand.execute());
        return true;
    }
}
