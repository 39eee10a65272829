/*
 * Holds a reply row and its delete action. A tap first puts this row into the detail view model's
 * selectedCommentItem and only then runs deleteReplyCommand, so the selection is set before the
 * command runs.
 */
package com.ys.resemble.ui.homecontent.videodetail;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.entity.DiscussListEntry;
import com.ys.resemble.util.AppPrefs;

/** A reply under a comment; its author may delete it. */
public class DiscussItemViewModel {
    public final DiscussListEntry entry;
    public int position;
    /** The row of the comment it answers. */
    public int parentPosition;
    public final boolean isMine;
    public final BindingCommand deleteCommand;

    public DiscussItemViewModel(VideoPlayDetailViewModel viewModel, DiscussListEntry entry, int position, int parentPosition) {
        this.entry = entry;
        this.position = position;
        this.parentPosition = parentPosition;
        // isMine is worked out once, at construction, by comparing the reply's user id with the
        // stored one; a later change of the stored id does not update it.
        isMine = entry.getUser_id() == AppPrefs.getUserId();
        deleteCommand = new BindingCommand(() -> {
            viewModel.selectedCommentItem.set(this);
            viewModel.deleteReplyCommand.execute();
        });
    }
}
