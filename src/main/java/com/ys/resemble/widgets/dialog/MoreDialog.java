/*
 * Builds a vertical, semi-transparent column of three text rows inside a focusable popup of full
 * height. Each row carries the view id that the page's click listener already handles for the
 * matching player control. A tap closes the popup and passes the row itself to that listener.
 */
package com.ys.resemble.widgets.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ys.resemble.R;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/** The offline player's more menu: speed, episodes and next, each handled by the player's page. */
public class MoreDialog extends PopupWindow {
    public MoreDialog(Activity activity, View.OnClickListener page, VideoPlayerView player) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setOutsideTouchable(true);
        LinearLayout rows = (LinearLayout) getContentView();
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xCC000000);
        String[] names = {"倍速", "选集", "下一集"};
        // names and ids are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.rl_speed, R.id.tv_set_num, R.id.iv_exo_next};
        for (int i = 0; i < ids.length; i++) {
            TextView row = new TextView(activity);
            row.setId(ids[i]);
            row.setText(names[i]);
            row.setPadding(48, 24, 48, 24);
            row.setTextColor(Color.WHITE);
            row.setOnClickListener(v -> {
                dismiss();
                page.onClick(v);
            });
            rows.addView(row);
        }
    }
}
