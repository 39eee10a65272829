/*
 * Binds the profile-edit screen to an EditMineViewModel. setVariable forwards the value to the
 * included toolbar binding, then hands observe one action per field. The head image URL goes
 * through ImageLoader into ivHead, sex goes into tvSex, and the nickname, phone and intro fields
 * go through fill. Taps on the head picture and the sex label run the view model's commands.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dormelor.sdk.library.ImageLoader;
import com.ys.resemble.R;
import com.ys.resemble.ui.mine.EditMineViewModel;

/** Binding of layout activity_edit_mine, as the data-binding compiler writes it. */
public class ActivityEditMineBinding extends ViewDataBinding {
    public final LayoutToolbarBinding toolbar;
    public final ImageView ivHead;
    public final TextView tvPresetHead;
    public final TextView tvSex;
    public final EditText etNickname;
    public final EditText etPhone;
    public final EditText etIntro;

    public ActivityEditMineBinding(View root) {
        super(null, root, 0);
        // The toolbar is an included layout, so it gets its own binding built on the toolbar view
        // found here.
        toolbar = new LayoutToolbarBinding(root.findViewById(R.id.toolbar));
        ivHead = root.findViewById(R.id.ivHead);
        tvPresetHead = root.findViewById(R.id.tvPresetHead);
        tvSex = root.findViewById(R.id.tvSex);
        etNickname = root.findViewById(R.id.etNickname);
        etPhone = root.findViewById(R.id.etPhone);
        etIntro = root.findViewById(R.id.etIntro);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // unbind runs before the toolbar and the new fields are wired, on every call with id 12,
        // including a call with a null value.
        unbind();
        toolbar.setVariable(12, value);
        EditMineViewModel viewModel = (EditMineViewModel) value;
        if (viewModel != null) {
            // The same default head drawable is passed for both drawable arguments of loadImage,
            // and a new load starts each time headImg changes.
            observe(viewModel.headImg, () -> ImageLoader.loadImage(ivHead.getContext(), viewModel.headImg.get(),
                R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ivHead, false));
            observe(viewModel.sex, () -> tvSex.setText(viewModel.sex.get()));
            fill(etNickname, viewModel.nickname);
            fill(etPhone, viewModel.phone);
            fill(etIntro, viewModel.intro);
        }
        // With a null view model both listeners are set to null, which removes any attached for an
        // earlier model.
        ivHead.setOnClickListener(viewModel == null ? null : v -> viewModel.avatarClickCommand.execute());
        tvSex.setOnClickListener(viewModel == null ? null : v -> viewModel.sexClickCommand.execute());
        return true;
    }

    /** One-way text (android:text="@{field}"): the page reads what is typed from the view. */
    private void fill(EditText view, ObservableField<String> field) {
        // A null field value is skipped and leaves the box's current text in place; a non-null
        // value replaces the text.
        observe(field, () -> {
            if (field.get() != null) {
                view.setText(field.get());
            }
        });
    }
}
