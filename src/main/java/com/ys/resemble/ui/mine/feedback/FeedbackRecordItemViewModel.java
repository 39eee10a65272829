package com.ys.resemble.ui.mine.feedback;

import com.ys.resemble.entity.FeedbackRecordEntry;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.utils.StringUtils;

/** One feedback record: its tag, its text and the reply, or a note that none came yet. */
public class FeedbackRecordItemViewModel extends MultiItemViewModel<FeedbackRecordViewModel> {
    public final FeedbackRecordEntry entry;
    public final String titleText;
    public final String replyText;

    public FeedbackRecordItemViewModel(FeedbackRecordViewModel viewModel, FeedbackRecordEntry entry, String itemType, int index) {
        super(viewModel);
        multiType = itemType;
        this.entry = entry;
        titleText = (index + 1) + ". " + (StringUtils.isEmpty(entry.getTags()) ? "反馈" : entry.getTags());
        replyText = StringUtils.isEmpty(entry.getReply()) ? "等待回复" : "回复：" + entry.getReply();
    }
}
