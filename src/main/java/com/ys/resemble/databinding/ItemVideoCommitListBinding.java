/*
 * Binds one comment of a video: author nickname and avatar, time and text come from the entry, the
 * replies are fed into rvReply, and four buttons forward taps to the item's reply, delete, report
 * and view-all commands. The view-all label's text and visibility follow two observable fields of
 * the item, while the delete button is shown only when isMine is set. A null item returns right
 * after unbind, so no old observers remain.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videodetail.VideoCommentItemViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout item_video_commit_list, as the data-binding compiler writes it. */
public class ItemVideoCommitListBinding extends ViewDataBinding {
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final TextView tvTime;
    public final TextView tvContent;
    public final TextView tvReply;
    public final TextView tvDelete;
    public final TextView tvReport;
    public final RecyclerView rvReply;
    public final TextView tvViewAll;

    public ItemVideoCommitListBinding(View root) {
        super(null, root, 0);
        ivAvatar = root.findViewById(R.id.ivAvatar);
        tvNickname = root.findViewById(R.id.tvNickname);
        tvTime = root.findViewById(R.id.tvTime);
        tvContent = root.findViewById(R.id.tvContent);
        tvReply = root.findViewById(R.id.tvReply);
        tvDelete = root.findViewById(R.id.tvDelete);
        tvReport = root.findViewById(R.id.tvReport);
        rvReply = root.findViewById(R.id.rvReply);
        tvViewAll = root.findViewById(R.id.tvViewAll);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        VideoCommentItemViewModel item = (VideoCommentItemViewModel) value;
        // A null item stops after unbind(): texts, pictures and click listeners of the previous
        // comment stay on the views.
        if (item == null) {
            return true;
        }
        // user_info can be null; then nickname and avatar are not touched and keep whatever the
        // reused row showed before.
        if (item.entry.getUser_info() != null) {
            tvNickname.setText(item.entry.getUser_info().getNickname());
            Glide.with(ivAvatar).load(item.entry.getUser_info().getHead_img()).into(ivAvatar);
        }
        tvTime.setText(item.entry.getCreate_at());
        tvContent.setText(item.entry.getContent());
        tvDelete.setVisibility(item.isMine ? View.VISIBLE : View.GONE);
        observe(item.viewAllText, () -> tvViewAll.setText(item.viewAllText.get()));
        // Boolean.TRUE.equals makes a null hasReply hide the view-all label with GONE, as FALSE
        // does.
        observe(item.hasReply, () -> tvViewAll.setVisibility(Boolean.TRUE.equals(item.hasReply.get()) ? View.VISIBLE : View.GONE));
        // The four nulls leave adapter, item ids, view-holder factory and diff configuration to
        // the library's defaults.
        BindingRecyclerViewAdapters.setAdapter(rvReply, item.replyItemBinding, item.replyItems, null, null, null, null);
        tvReply.setOnClickListener(v -> item.replyCommand.execute());
        tvDelete.setOnClickListener(v -> item.deleteCommand.execute());
        tvReport.setOnClickListener(v -> item.reportCommand.execute());
        tvViewAll.setOnClickListener(v -> item.viewAllCommand.execute());
        return true;
    }
}
