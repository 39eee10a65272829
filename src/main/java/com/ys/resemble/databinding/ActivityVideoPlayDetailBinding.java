/*
 * Binds the video play and detail page to a VideoPlayDetailViewModel through three small helpers:
 * text() copies string fields into labels, visible() shows a view only while its field holds
 * Boolean.TRUE, and click() routes taps to commands. Six recycler views are fed from model lists
 * through binding-collection adapters, the uploader avatar is loaded with Glide, and the collect
 * icon follows a drawable field. Many views, such as the player frames and the input boxes, are
 * only exposed, not bound.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binding of layout activity_video_play_detail, as the data-binding compiler writes it. */
public class ActivityVideoPlayDetailBinding extends ViewDataBinding {
    public final FrameLayout playerLayout;
    public final FrameLayout videoContainer;
    public final TextView tvBarrage;
    public final TextView tvLoading;
    public final LinearLayout llError;
    public final TextView tvRetry;
    public final WebView webCheck;
    public final LinearLayout llCheckForm;
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView tvSendCode;
    public final TextView btnSubmit;
    public final TextView tvBack;
    public final TextView tvEpisodes;
    public final TextView tvSpeed;
    public final TextView tvCommentary;
    public final TextView tvTitle;
    public final TextView tvScore;
    public final TextView tvMeta;
    public final TextView tvUpdate;
    public final ImageView ivUploader;
    public final TextView tvUploader;
    public final ImageView ivCollect;
    public final TextView tvShare;
    public final TextView tvDownload;
    public final TextView tvFeedback;
    public final TextView tvSuggest;
    public final EditText etBarrage;
    public final TextView tvSendBarrage;
    public final RecyclerView rvTvSet;
    public final RecyclerView rvVariety;
    public final RecyclerView rvCollection;
    public final TextView tvCommentTab;
    public final LinearLayout llComment;
    public final TextView tvCommentCount;
    public final TextView tvWriteComment;
    public final TextView tvRefreshComment;
    public final TextView tvHideComment;
    public final LinearLayout llCommentInput;
    public final EditText etComment;
    public final TextView tvSendComment;
    public final TextView tvCancelComment;
    public final TextView tvCommentEmpty;
    public final RecyclerView rvComment;
    public final TextView tvMoreComment;
    public final TextView tvGuessTitle;
    public final RecyclerView rvGuess;
    public final TextView tvSimilarTitle;
    public final RecyclerView rvSimilar;

    public ActivityVideoPlayDetailBinding(View root) {
        super(null, root, 0);
        playerLayout = root.findViewById(R.id.playerLayout);
        videoContainer = root.findViewById(R.id.videoContainer);
        tvBarrage = root.findViewById(R.id.tvBarrage);
        tvLoading = root.findViewById(R.id.tvLoading);
        llError = root.findViewById(R.id.llError);
        tvRetry = root.findViewById(R.id.tvRetry);
        webCheck = root.findViewById(R.id.webCheck);
        llCheckForm = root.findViewById(R.id.llCheckForm);
        etPhone = root.findViewById(R.id.etPhone);
        etCode = root.findViewById(R.id.etCode);
        tvSendCode = root.findViewById(R.id.tvSendCode);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        tvBack = root.findViewById(R.id.tvBack);
        tvEpisodes = root.findViewById(R.id.tvEpisodes);
        tvSpeed = root.findViewById(R.id.tvSpeed);
        tvCommentary = root.findViewById(R.id.tvCommentary);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvScore = root.findViewById(R.id.tvScore);
        tvMeta = root.findViewById(R.id.tvMeta);
        tvUpdate = root.findViewById(R.id.tvUpdate);
        ivUploader = root.findViewById(R.id.ivUploader);
        tvUploader = root.findViewById(R.id.tvUploader);
        ivCollect = root.findViewById(R.id.ivCollect);
        tvShare = root.findViewById(R.id.tvShare);
        tvDownload = root.findViewById(R.id.tvDownload);
        tvFeedback = root.findViewById(R.id.tvFeedback);
        tvSuggest = root.findViewById(R.id.tvSuggest);
        etBarrage = root.findViewById(R.id.etBarrage);
        tvSendBarrage = root.findViewById(R.id.tvSendBarrage);
        rvTvSet = root.findViewById(R.id.rvTvSet);
        rvVariety = root.findViewById(R.id.rvVariety);
        rvCollection = root.findViewById(R.id.rvCollection);
        tvCommentTab = root.findViewById(R.id.tvCommentTab);
        llComment = root.findViewById(R.id.llComment);
        tvCommentCount = root.findViewById(R.id.tvCommentCount);
        tvWriteComment = root.findViewById(R.id.tvWriteComment);
        tvRefreshComment = root.findViewById(R.id.tvRefreshComment);
        tvHideComment = root.findViewById(R.id.tvHideComment);
        llCommentInput = root.findViewById(R.id.llCommentInput);
        etComment = root.findViewById(R.id.etComment);
        tvSendComment = root.findViewById(R.id.tvSendComment);
        tvCancelComment = root.findViewById(R.id.tvCancelComment);
        tvCommentEmpty = root.findViewById(R.id.tvCommentEmpty);
        rvComment = root.findViewById(R.id.rvComment);
        tvMoreComment = root.findViewById(R.id.tvMoreComment);
        tvGuessTitle = root.findViewById(R.id.tvGuessTitle);
        rvGuess = root.findViewById(R.id.rvGuess);
        tvSimilarTitle = root.findViewById(R.id.tvSimilarTitle);
        rvSimilar = root.findViewById(R.id.rvSimilar);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // unbind() runs before the null check, so it happens for a null model too.
        unbind();
        VideoPlayDetailViewModel vm = (VideoPlayDetailViewModel) value;
        // A null model returns true right after unbind(); click listeners and adapters set by an
        // earlier model stay on the views, since nothing below resets them.
        if (vm == null) {
            return true;
        }
        // Seven labels take their text straight from string fields; a null value reaches setText
        // as is, and TextView shows it as empty text.
        text(tvTitle, vm.videoTitle);
        text(tvScore, vm.doubanScore);
        text(tvMeta, vm.videoMeta);
        text(tvUpdate, vm.updateStatus);
        text(tvUploader, vm.uploaderName);
        text(tvCommentTab, vm.commentTabText);
        text(tvCommentCount, vm.commentCountLabel);
        observe(vm.uploaderAvatar, () -> {
            // A null avatar skips the load, so ivUploader keeps its previous image;
            // Glide.with(ivUploader) ties the request to that view.
            if (vm.uploaderAvatar.get() != null) {
                Glide.with(ivUploader).load(vm.uploaderAvatar.get()).into(ivUploader);
            }
        });
        // setImageDrawable is called even when the field holds null, which clears the icon.
        observe(vm.collectIcon, () -> ivCollect.setImageDrawable(vm.collectIcon.get()));
        // By the code, tvLoading follows isErrorVisible, llError follows showErrorView, webCheck
        // follows showCheckPageA and llCheckForm follows showCheckPageB.
        visible(tvLoading, vm.isErrorVisible);
        visible(llError, vm.showErrorView);
        visible(webCheck, vm.showCheckPageA);
        visible(llCheckForm, vm.showCheckPageB);
        visible(tvCommentEmpty, vm.isCommentEmpty);
        // One field drives two views here: hasRecommendList shows both the guess title and list,
        // and hasSpecialList both the similar title and list, so a title is never shown without
        // its list.
        visible(tvGuessTitle, vm.hasRecommendList);
        visible(rvGuess, vm.hasRecommendList);
        visible(tvSimilarTitle, vm.hasSpecialList);
        visible(rvSimilar, vm.hasSpecialList);
        // Fifteen views get one command each. Each command field is read once, when click is
        // called, so a command later replaced on the model reaches the view only after setVariable
        // runs again.
        click(tvRetry, vm.retryNetworkCommand);
        click(tvBack, vm.closeCommand);
        click(tvEpisodes, vm.episodesCommand);
        click(tvSendCode, vm.sendCodeCommand);
        click(ivCollect, vm.collectIconCommand);
        click(tvShare, vm.shareCommand);
        click(tvDownload, vm.downloadCommand);
        click(tvFeedback, vm.feedbackCommand);
        click(tvSuggest, vm.suggestCommand);
        click(tvCommentTab, vm.showCommentsCommand);
        click(tvHideComment, vm.hideCommentsCommand);
        click(tvWriteComment, vm.writeCommentCommand);
        click(tvCancelComment, vm.cancelCommentCommand);
        click(tvSendComment, vm.submitCommentCommand);
        click(tvRefreshComment, vm.refreshCommand);
        // Each recycler view is paired with its own item binding and list, so the six lists render
        // independently; the last four arguments are null in every call.
        BindingRecyclerViewAdapters.setAdapter(rvTvSet, vm.tvSetItemBinding, vm.tvSetItems, null, null, null, null);
        BindingRecyclerViewAdapters.setAdapter(rvVariety, vm.varietySetItemBinding, vm.varietySetItems, null, null, null, null);
        BindingRecyclerViewAdapters.setAdapter(rvCollection, vm.collectionItemBinding, vm.collectionItems, null, null, null, null);
        BindingRecyclerViewAdapters.setAdapter(rvComment, vm.commentItemBinding, vm.commentItems, null, null, null, null);
        BindingRecyclerViewAdapters.setAdapter(rvGuess, vm.guessVideoItemBinding, vm.guessVideoItems, null, null, null, null);
        BindingRecyclerViewAdapters.setAdapter(rvSimilar, vm.similarVideoItemBinding, vm.similarVideoItems, null, null, null, null);
        return true;
    }

    /**
     * Reads the field inside the callback rather than once, so each update shows the field's value
     * at that moment.
     */
    private void text(TextView view, ObservableField<String> field) {
        observe(field, () -> view.setText(field.get()));
    }

    /**
     * Takes ObservableField<?> so that any field type fits. Only a value equal to Boolean.TRUE
     * shows the view; null, false or a non-Boolean value all give GONE.
     */
    private void visible(View view, ObservableField<?> field) {
        observe(field, () -> view.setVisibility(Boolean.TRUE.equals(field.get()) ? View.VISIBLE : View.GONE));
    }

    /**
     * Static because it needs nothing from the binding. The command is captured when click is
     * called, so it must be non-null by then, or the tap throws.
     */
    private static void click(View view, BindingCommand command) {
        view.setOnClickListener(v -> command.execute());
    }
}
