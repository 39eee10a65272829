package com.ys.resemble.widgets.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Where a picture comes from: 拍照 reports position 2, 从相册选择 position 1; 取消 just closes. */
public class PhotoPickerPopup extends PopupWindow {
    private OnItemSelectedListener listener;

    public PhotoPickerPopup(Activity activity) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout menu = (LinearLayout) getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        addRow(menu, "拍照", v -> select(2));
        addRow(menu, "从相册选择", v -> select(1));
        addRow(menu, "取消", v -> dismiss());
    }

    /** Adds a menu row to a vertical menu. */
    static void addRow(LinearLayout menu, String text, View.OnClickListener click) {
        menu.setOrientation(LinearLayout.VERTICAL);
        TextView row = new TextView(menu.getContext());
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 36, 0, 36);
        row.setOnClickListener(click);
        menu.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void select(int position) {
        dismiss();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
