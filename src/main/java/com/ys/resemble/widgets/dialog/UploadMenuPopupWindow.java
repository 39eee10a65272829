/*
 * Builds a white, full-width popup with two centred rows in a vertical layout. The first row
 * closes the popup and opens UploadVideoActivity for the signed-in user, passing the id, nickname
 * and head image from AppPrefs as extras. The second row only closes it.
 */
package com.ys.resemble.widgets.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ys.resemble.ui.mine.upload.UploadVideoActivity;
import com.ys.resemble.util.AppPrefs;

/** The my-uploads menu: the signed-in user's uploaded videos, or close. */
public class UploadMenuPopupWindow extends PopupWindow {
    public UploadMenuPopupWindow(Activity activity) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout menu = (LinearLayout) getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        addRow(menu, "我上传的视频", v -> {
            dismiss();
            // The extras are read from AppPrefs when the row is tapped, not when the popup is
            // built, so a later change of account is still picked up.
            activity.startActivity(new Intent(activity, UploadVideoActivity.class)
                .putExtra("id", AppPrefs.getUserId())
                .putExtra("uploadNickName", AppPrefs.getNickname())
                .putExtra("uploadHeadUrl", AppPrefs.getHeadImg()));
        });
        addRow(menu, "取消", v -> dismiss());
    }

    private static void addRow(LinearLayout menu, String text, View.OnClickListener click) {
        // The orientation is set again on each call; it has to be vertical before the first row is
        // added, or the rows would sit side by side.
        menu.setOrientation(LinearLayout.VERTICAL);
        TextView row = new TextView(menu.getContext());
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 36, 0, 36);
        row.setOnClickListener(click);
        menu.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
