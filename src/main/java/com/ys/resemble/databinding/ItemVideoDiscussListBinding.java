/*
 * Binds one discussion line: nickname and content are joined into tvContent, and tvDelete is shown
 * only when isMine is set, with its taps running deleteCommand.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videodetail.DiscussItemViewModel;

/** Binding of layout item_video_discuss_list, as the data-binding compiler writes it. */
public class ItemVideoDiscussListBinding extends ViewDataBinding {
    public final TextView tvContent;
    public final TextView tvDelete;

    public ItemVideoDiscussListBinding(View root) {
        super(null, root, 0);
        tvContent = root.findViewById(R.id.tvContent);
        tvDelete = root.findViewById(R.id.tvDelete);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        DiscussItemViewModel item = (DiscussItemViewModel) value;
        if (item != null) {
            // Nickname "user1" and content "hello" give "user1：hello"; the separator is a
            // full-width colon.
            tvContent.setText(item.entry.getNickname() + "：" + item.entry.getContent());
            tvDelete.setVisibility(item.isMine ? View.VISIBLE : View.GONE);
        }
        // A null item only clears the delete listener; the text and visibility stay as last set.
        tvDelete.setOnClickListener(item == null ? null : v -> item.deleteCommand.execute());
        return true;
    }
}
