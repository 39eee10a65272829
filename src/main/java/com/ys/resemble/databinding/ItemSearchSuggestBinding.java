/*
 * Binds one search-suggestion row: setVariable casts the value to SearchSuggestItemViewModel,
 * shows its nameText in tvName and forwards taps on tvName to the item's itemClickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videosearch.SearchSuggestItemViewModel;

/** Binding of layout item_search_suggest, as the data-binding compiler writes it. */
public class ItemSearchSuggestBinding extends ViewDataBinding {
    public final TextView tvName;

    public ItemSearchSuggestBinding(View root) {
        super(null, root, 0);
        tvName = root.findViewById(R.id.tvName);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 12 is taken; any other id returns false, so the caller knows the value
        // was not applied here.
        if (variableId != 12) {
            return false;
        }
        SearchSuggestItemViewModel item = (SearchSuggestItemViewModel) value;
        tvName.setText(item.nameText);
        tvName.setOnClickListener(v -> item.itemClickCommand.execute());
        return true;
    }
}
