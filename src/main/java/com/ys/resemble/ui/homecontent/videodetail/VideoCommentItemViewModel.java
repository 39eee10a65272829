/*
 * Wraps one comment for a list row, working out on creation whether the signed-in user wrote it
 * and whether it has replies. Its reply, delete, report and view-all commands all call back into
 * the detail view model. View-all pulls the next page of replies into this item's own replyItems
 * list, using the last loaded reply as the cursor.
 */
package com.ys.resemble.ui.homecontent.videodetail;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.entity.CommentListVideoEntry;
import com.ys.resemble.event.CommentReplyTarget;
import com.ys.resemble.util.AppPrefs;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * A comment with its replies. The replies load a page at a time on "view all"; the author may
 * delete the comment, anyone may reply to it or report it.
 */
public class VideoCommentItemViewModel {
    public final CommentListVideoEntry entry;
    /**
     * Not final: the commands read this.position when tapped rather than capturing it, so updating
     * it changes which row they act on.
     */
    public int position;
    public final boolean isMine;
    public final ObservableField<Boolean> isReplyEmpty;
    public final ObservableField<Boolean> hasReply;
    public final ObservableField<String> viewAllText;
    public final ObservableList<DiscussItemViewModel> replyItems = new ObservableArrayList<>();
    public final ItemBinding<DiscussItemViewModel> replyItemBinding = ItemBinding.of(12, R.layout.item_video_discuss_list);
    public final BindingCommand replyCommand;
    public final BindingCommand deleteCommand;
    public final BindingCommand reportCommand;
    public final BindingCommand viewAllCommand;

    public VideoCommentItemViewModel(VideoPlayDetailViewModel viewModel, CommentListVideoEntry entry, int position) {
        this.entry = entry;
        this.position = position;
        isMine = entry.getUser_id() == AppPrefs.getUserId();
        // hasReply and isReplyEmpty are worked out once from discuss_count and never change here,
        // even as replies are loaded or added.
        hasReply = new ObservableField<>(entry.getDiscuss_count() > 0);
        isReplyEmpty = new ObservableField<>(entry.getDiscuss_count() == 0);
        // Embeds the count taken at creation: a comment with discuss_count 5 reads "查看全部5条评论".
        viewAllText = new ObservableField<>("查看全部" + entry.getDiscuss_count() + "条评论");
        replyCommand = new BindingCommand(() -> viewModel.replyTargetEvent.setValue(new CommentReplyTarget(entry, this.position)));
        deleteCommand = new BindingCommand(() -> viewModel.deleteComment(this, this.position));
        reportCommand = new BindingCommand(() -> viewModel.reportComment(this));
        viewAllCommand = new BindingCommand(() -> {
            // The cursor is the id of the last reply already loaded, or 0 before any are loaded.
            // With three replies loaded and the last one's id 812, this passes 812 as the cursor
            // and 3 as the offset.
            int lastId = replyItems.isEmpty() ? 0 : replyItems.get(replyItems.size() - 1).entry.getId();
            // Passes this item's own replyItems, so the page goes into this comment's list and not
            // the main comment list.
            viewModel.loadCommentPage(entry.getId(), lastId, replyItems, viewModel, replyItems.size(), this.position);
        });
    }
}
