/*
 * Binds one issue of a variety show: title and title_desc fill two text views, llItem takes its
 * selected state from isSelected, and a tap on llItem runs clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videodetail.VarietySetNumItemViewModel;

/** Binding of layout item_video_play_variety_set_num, as the data-binding compiler writes it. */
public class ItemVideoPlayVarietySetNumBinding extends ViewDataBinding {
    public final LinearLayout llItem;
    public final TextView tvName;
    public final TextView tvDesc;

    public ItemVideoPlayVarietySetNumBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        tvName = root.findViewById(R.id.tvName);
        tvDesc = root.findViewById(R.id.tvDesc);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        VarietySetNumItemViewModel item = (VarietySetNumItemViewModel) value;
        if (item != null) {
            tvName.setText(item.entry.getTitle());
            tvDesc.setText(item.entry.getTitle_desc());
            // setSelected on the LinearLayout also passes the state to its children, so both text
            // lines change with it; a null isSelected counts as false.
            observe(item.isSelected, () -> llItem.setSelected(Boolean.TRUE.equals(item.isSelected.get())));
        }
        llItem.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
