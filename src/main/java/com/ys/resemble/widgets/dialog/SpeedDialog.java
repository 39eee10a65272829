package com.ys.resemble.widgets.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.ys.resemble.R;
import com.ys.resemble.exo.ExoVideoView;

/** Picks the play speed: the player takes it and the speed button shows it. */
public class SpeedDialog extends AppCompatDialog {
    static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public SpeedDialog(Activity activity, ExoVideoView player, TextView speedView) {
        this(activity, player.getSpeed(), player::setSpeed, speedView);
    }

    /** For the offline player: the speed goes to it at the normal pitch. */
    public SpeedDialog(Activity activity, chuangyuan.ycj.videolibrary.video.ExoUserPlayer player, TextView speedView) {
        this(activity, player.getPlayer().getPlaybackParameters().speed, speed -> player.setPlaybackParameters(speed, 1.0f), speedView);
    }

    private SpeedDialog(Activity activity, float current, Consumer<Float> player, TextView speedView) {
        super(activity);
        setTitle("倍速");
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (float speed : SPEEDS) {
            TextView row = new TextView(activity);
            row.setText(speed + "X");
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 24, 0, 24);
            row.setTextColor(ContextCompat.getColor(activity, speed == current ? R.color.colorPrimary : R.color.text_main));
            row.setOnClickListener(v -> {
                player.accept(speed);
                speedView.setText(speed == 1.0f ? "倍速" : speed + "X");
                dismiss();
            });
            list.addView(row);
        }
        setContentView(list);
    }

    /** Shows it; a dialog places itself, so the popup form's place is not used. */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        show();
    }
}
