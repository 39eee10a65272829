/*
 * Runs the profile edit page over EditMineViewModel. It loads the user info on start and answers
 * the view model's three events: a list dialog for sex, a photo picker popup for the avatar, and a
 * save call that carries the typed text. A picked photo returns through onActivityResult and is
 * shown, then uploaded. A preset returns as SelectedHeadEvent and is only shown and recorded.
 */
package com.ys.resemble.ui.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityEditMineBinding;
import com.ys.resemble.event.SelectedHeadEvent;
import com.ys.resemble.ui.mine.feedback.TakePhotoSelectActivity;
import com.ys.resemble.widgets.dialog.PhotoPickerPopup;

import java.io.File;

/**
 * The profile edit page. It shows the view model's sex and avatar dialogs: a photo (camera or
 * gallery) is uploaded at once, a preset avatar (UpdateHeadActivity) is used as it is; save sends
 * the typed nickname, phone and intro.
 */
public class EditMineActivity extends BaseActivity<ActivityEditMineBinding, EditMineViewModel> {
    /**
     * Indexes match the dialog's rows, so the tapped index picks the label that is written into
     * the view model's sex.
     */
    private static final String[] SEXES = {"男", "女", "保密"};

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_edit_mine;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public EditMineViewModel initViewModel() {
        return new EditMineViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.loadUserInfo();
        binding.tvPresetHead.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The current avatar goes to the preset page under the key headUrl.
            bundle.putString("headUrl", viewModel.headImg.get());
            startActivity(UpdateHeadActivity.class, bundle);
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each sex event opens a new dialog; the chosen label replaces sex, and dismissing the
        // dialog leaves sex unchanged.
        viewModel.showSexDialogEvent.observe(this, v -> new AlertDialog.Builder(this)
            .setItems(SEXES, (dialog, which) -> viewModel.sex.set(SEXES[which]))
            .show());
        viewModel.showAvatarDialogEvent.observe(this, v -> {
            PhotoPickerPopup popup = new PhotoPickerPopup(this);
            popup.setOnItemSelectedListener(position -> {
                Intent intent = new Intent(this, TakePhotoSelectActivity.class);
                // Popup position 2 maps to flag 1 and request code 101, and any other position
                // maps to flag 2 and request code 102. For example, position 0 starts
                // TakePhotoSelectActivity with flag 2 for result 102.
                intent.putExtra("flag", position == 2 ? 1 : 2);
                startActivityForResult(intent, position == 2 ? 101 : 102);
            });
            popup.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
        });
        // The three text fields are read when the event fires, so whatever is typed at that moment
        // is what gets sent.
        viewModel.saveEvent.observe(this, v -> viewModel.saveUserInfo(binding.etNickname.getText().toString(),
            binding.etPhone.getText().toString(), binding.etIntro.getText().toString()));
        addSubscribe(RxBus.getDefault().toObservable(SelectedHeadEvent.class).subscribe(event -> {
            // The preset URL is kept as the uploaded value and also shown, and no upload call is
            // made.
            viewModel.uploadedHeadImg = event.url;
            viewModel.headImg.set(event.url);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two picker request codes with RESULT_OK and a non-null intent are handled;
        // anything else, such as a cancelled pick, changes nothing.
        if ((requestCode == 101 || requestCode == 102) && resultCode == RESULT_OK && data != null) {
            // The picked file's path arrives in the "data" extra; it is shown first and then
            // uploaded from that same path.
            String path = data.getStringExtra("data");
            viewModel.headImg.set(path);
            viewModel.uploadAvatar(new File(path));
        }
    }
}
