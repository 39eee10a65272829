/*
 * Binds the feedback form to a FeedBackViewModel. setVariable passes the model to the toolbar
 * binding and gives rvType an adapter from itemBinding and typeItems. It then wires observe
 * actions for the word count, the unread-reply dot, the photo preview and the agreement text. Four
 * clicks map to commands: the content area, the add label, the reset label and the submit label. A
 * null model leaves the views as they are but removes all four listeners.
 */
package com.ys.resemble.databinding;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.mine.feedback.FeedBackViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_feedback, as the data-binding compiler writes it. */
public class ActivityFeedbackBinding extends ViewDataBinding {
    public final LayoutToolbarBinding include;
    public final View vDot;
    public final ScrollView scrollView;
    public final LinearLayout llContent;
    public final RecyclerView rvType;
    public final EditText etFeedback;
    public final TextView tvWordCount;
    public final TextView tvAdd;
    public final ImageView ivPhoto;
    public final TextView tvReset;
    public final TextView tvAgreement;
    public final TextView tvSubmit;

    public ActivityFeedbackBinding(View root) {
        super(null, root, 0);
        include = new LayoutToolbarBinding(root.findViewById(R.id.include));
        vDot = root.findViewById(R.id.vDot);
        scrollView = root.findViewById(R.id.scrollView);
        llContent = root.findViewById(R.id.llContent);
        rvType = root.findViewById(R.id.rvType);
        etFeedback = root.findViewById(R.id.etFeedback);
        tvWordCount = root.findViewById(R.id.tvWordCount);
        tvAdd = root.findViewById(R.id.tvAdd);
        ivPhoto = root.findViewById(R.id.ivPhoto);
        tvReset = root.findViewById(R.id.tvReset);
        tvAgreement = root.findViewById(R.id.tvAgreement);
        tvSubmit = root.findViewById(R.id.tvSubmit);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        FeedBackViewModel viewModel = (FeedBackViewModel) value;
        include.setVariable(12, viewModel);
        if (viewModel != null) {
            // The type list is a RecyclerView whose rows come from typeItems, each laid out per
            // itemBinding.
            BindingRecyclerViewAdapters.setAdapter(rvType, viewModel.itemBinding, viewModel.typeItems, null, null, null, null);
            observe(viewModel.wordCount, () -> tvWordCount.setText(viewModel.wordCount.get()));
            // The dot shows only while hasUnreadReply holds TRUE; null counts as false.
            observe(viewModel.hasUnreadReply, () -> vDot.setVisibility(Boolean.TRUE.equals(viewModel.hasUnreadReply.get()) ? View.VISIBLE : View.GONE));
            // The photo and its reset label share one flag, so they appear and disappear together.
            // For example, hasImage TRUE shows both, while null or FALSE hides both.
            observe(viewModel.hasImage, () -> {
                boolean hasImage = Boolean.TRUE.equals(viewModel.hasImage.get());
                ivPhoto.setVisibility(hasImage ? View.VISIBLE : View.GONE);
                tvReset.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            });
            // LinkMovementMethod makes link spans in tvAgreement respond to taps. It is set once
            // here, before any text arrives through the observe action below.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            observe(viewModel.agreementText, () -> tvAgreement.setText(viewModel.agreementText.get()));
        }
        // A tap anywhere on llContent runs emptyCommand; the add, reset and submit labels each run
        // their own command.
        llContent.setOnClickListener(viewModel == null ? null : v -> viewModel.emptyCommand.execute());
        tvAdd.setOnClickListener(viewModel == null ? null : v -> viewModel.pickerCommand.execute());
        tvReset.setOnClickListener(viewModel == null ? null : v -> viewModel.resetCommand.execute());
        tvSubmit.setOnClickListener(viewModel == null ? null : v -> viewModel.submitCommand.execute());
        return true;
    }
}
