/*
 * Binds one collection row. The icon is set once; the title, score, status, the check icon's
 * visibility and its selected state each follow an observable on the item or on its shared parent
 * model. A tap on the row runs checkCommand, and a tap on the check icon runs clickCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.collection.CollectionItemViewModel;

/** Binding of layout item_mine_collection, as the data-binding compiler writes it. */
public class ItemMineCollectionBinding extends ViewDataBinding {
    public final View llItem;
    public final ImageView ivCheck;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvScore;
    public final TextView tvStatus;

    public ItemMineCollectionBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        ivCheck = root.findViewById(R.id.ivCheck);
        ivIcon = root.findViewById(R.id.ivIcon);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvScore = root.findViewById(R.id.tvScore);
        tvStatus = root.findViewById(R.id.tvStatus);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // unbind() is called before the observe calls below, so what it clears never includes this
        // item's new registrations.
        unbind();
        CollectionItemViewModel item = (CollectionItemViewModel) value;
        if (item != null) {
            ivIcon.setImageDrawable(item.icon);
            observe(item.title, () -> tvTitle.setText(item.title.get()));
            observe(item.score, () -> tvScore.setText(item.score.get()));
            observe(item.status, () -> tvStatus.setText(item.status.get()));
            // canDelete lives on the shared parent model, so switching it shows or hides the check
            // icon on each row bound to that model.
            observe(item.viewModel.canDelete, () -> ivCheck.setVisibility(item.viewModel.canDelete.get() ? View.VISIBLE : View.GONE));
            observe(item.checked, () -> ivCheck.setSelected(Boolean.TRUE.equals(item.checked.get())));
        }
        // A null item clears both listeners, so neither command of an earlier item can still be
        // reached.
        llItem.setOnClickListener(item == null ? null : v -> item.checkCommand.execute());
        ivCheck.setOnClickListener(item == null ? null : v -> item.clickCommand.execute());
        return true;
    }
}
