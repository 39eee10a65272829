/*
 * Follows the player's state as a control component, switching its own thumbnail and tip layouts;
 * its buttons are public fields, and this view sets no click handling on them itself.
 */
package com.ys.resemble.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ys.resemble.R;
import com.ys.resemble.exo.dkPlayer.controller.IControlComponent;
import com.ys.resemble.exo.dkPlayer.player.VideoView;

/**
 * The overlay of a commentary clip: its picture until the clip plays, the title card, the sound
 * switch and, when the clip can't play, a tip with a continue and a restart button.
 */
public class ShortLookTikTokView extends FrameLayout implements IControlComponent {
    /**
     * Public so code outside the view can reach them.
     */
    public View continueButton;
    public View restartButton;
    public View normalLayout;
    public View mobileTipLayout;
    public View unmuteButton;
    public View actionButton;
    public View soundOnView;
    public View soundOffView;
    private final View thumbView;

    public ShortLookTikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_short_look_tiktok, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        normalLayout = findViewById(R.id.ll_normal);
        mobileTipLayout = findViewById(R.id.ll_tip);
        continueButton = findViewById(R.id.tv_continue);
        restartButton = findViewById(R.id.tv_restart);
        unmuteButton = findViewById(R.id.fl_sound);
        soundOnView = findViewById(R.id.tv_sound_on);
        soundOffView = findViewById(R.id.tv_sound_off);
        actionButton = findViewById(R.id.tv_action);
    }

    @Override
    public void onPlayStateChanged(int state) {
        // The picture hides only while playing or paused; idle, preparing, prepared, buffering,
        // completed and error all show it.
        thumbView.setVisibility(state == VideoView.STATE_PLAYING || state == VideoView.STATE_PAUSED ? GONE : VISIBLE);
        // Only the error state switches these two layouts; no state in this method switches them
        // back.
        if (state == VideoView.STATE_ERROR) {
            normalLayout.setVisibility(GONE);
            mobileTipLayout.setVisibility(VISIBLE);
        }
    }
}
