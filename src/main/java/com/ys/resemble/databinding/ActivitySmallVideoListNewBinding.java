/*
 * Binds the small-video list page to a SmallVideoListNewViewModel: observed fields drive the
 * visibility of four panels and the text of two labels and two edit boxes, and three views forward
 * clicks to commands. The two edit boxes also push typed text back into the model. Their text
 * watchers are attached once in the constructor and read the stored view model at each edit, so
 * they follow whatever model setVariable stored last.
 */
package com.ys.resemble.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.ui.smallvideo.SmallVideoListNewViewModel;

/** Binding of layout activity_small_video_list_new, as the data-binding compiler writes it. */
public class ActivitySmallVideoListNewBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ImageView ivLoading;
    public final ProgressBar progressBar;
    public final View popupAnchor;
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView tvSendCode;
    public final TextView btnSubmit;
    public final TextView tvBack;
    public final TextView tvName;
    public final TextView tvEpisode;
    public final TextView tvRetry;
    public final View llRetry;
    public final View flCheckPage;
    public final View llBlockedPage;
    /**
     * Last model given to setVariable, possibly null; read by the text watchers on every edit.
     */
    private SmallVideoListNewViewModel viewModel;

    public ActivitySmallVideoListNewBinding(View root) {
        super(null, root, 0);
        recyclerView = root.findViewById(R.id.recyclerView);
        ivLoading = root.findViewById(R.id.ivLoading);
        progressBar = root.findViewById(R.id.progressBar);
        popupAnchor = root.findViewById(R.id.popupAnchor);
        etPhone = root.findViewById(R.id.etPhone);
        etCode = root.findViewById(R.id.etCode);
        tvSendCode = root.findViewById(R.id.tvSendCode);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        tvBack = root.findViewById(R.id.tvBack);
        tvName = root.findViewById(R.id.tvName);
        tvEpisode = root.findViewById(R.id.tvEpisode);
        tvRetry = root.findViewById(R.id.tvRetry);
        llRetry = root.findViewById(R.id.llRetry);
        flCheckPage = root.findViewById(R.id.flCheckPage);
        llBlockedPage = root.findViewById(R.id.llBlockedPage);
        // Two-way bindings: android:text="@={viewModel.errorText}" and "@={viewModel.toastText}".
        etPhone.addTextChangedListener(new TextSetter() {
            @Override
            ObservableField<String> field(SmallVideoListNewViewModel vm) {
                return vm.errorText;
            }
        });
        etCode.addTextChangedListener(new TextSetter() {
            @Override
            ObservableField<String> field(SmallVideoListNewViewModel vm) {
                return vm.toastText;
            }
        });
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        SmallVideoListNewViewModel vm = (SmallVideoListNewViewModel) value;
        viewModel = vm;
        if (vm != null) {
            // Each observe pairs a model field with the view update in its lambda; none are added
            // for a null model, so the views keep their last state.
            observe(vm.showLoading, () -> show(ivLoading, vm.showLoading.get()));
            observe(vm.showRetry, () -> show(llRetry, vm.showRetry.get()));
            observe(vm.showCheckPage, () -> show(flCheckPage, vm.showCheckPage.get()));
            observe(vm.showBlockedPage, () -> show(llBlockedPage, vm.showBlockedPage.get()));
            observe(vm.vodName, () -> tvName.setText(vm.vodName.get()));
            observe(vm.episodeText, () -> tvEpisode.setText(vm.episodeText.get()));
            observe(vm.errorText, () -> setText(etPhone, vm.errorText.get()));
            observe(vm.toastText, () -> setText(etCode, vm.toastText.get()));
        }
        // By the code, tvBack runs retryCommand, tvEpisode runs reloadCommand and tvRetry runs
        // verifyCommand; a null model clears all three listeners.
        tvBack.setOnClickListener(vm == null ? null : v -> vm.retryCommand.execute());
        tvEpisode.setOnClickListener(vm == null ? null : v -> vm.reloadCommand.execute());
        tvRetry.setOnClickListener(vm == null ? null : v -> vm.verifyCommand.execute());
        return true;
    }

    /**
     * Null counts as hidden: show(v, null) and show(v, false) both give GONE, and only true gives
     * VISIBLE.
     */
    private static void show(View view, Boolean visible) {
        view.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes model text into an edit box only when it differs, with null read as empty. Without
     * the check, a model update would reset the box, fire afterTextChanged, write the same text
     * back as a new String and notify again; with it the echoed value matches the box and the
     * round trip stops.
     */
    private static void setText(EditText view, String text) {
        String value = text == null ? "" : text;
        if (!value.equals(view.getText().toString())) {
            view.setText(value);
        }
    }

    /**
     * Base watcher for the two-way boxes; each subclass picks which model field receives the text.
     * It is an inner class so that it reads the binding's current viewModel.
     */
    private abstract class TextSetter implements TextWatcher {
        abstract ObservableField<String> field(SmallVideoListNewViewModel vm);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits made while no model is stored, including any before the first setVariable, are
            // dropped.
            if (viewModel != null) {
                field(viewModel).set(s.toString());
            }
        }
    }
}
