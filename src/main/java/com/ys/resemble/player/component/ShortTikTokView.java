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
 * The overlay of an episode page: a loading mark while the video is prepared, and on an error a
 * message with a retry and a restart button.
 */
public class ShortTikTokView extends FrameLayout implements IControlComponent {
    public View retryButton;
    public View restartButton;
    public View loadingView;
    public View errorView;

    public ShortTikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_short_tiktok, this, true);
        retryButton = findViewById(R.id.exo_player_error_btn_id);
        restartButton = findViewById(R.id.exo_player_restart_id);
        loadingView = findViewById(R.id.iv_loading);
        errorView = findViewById(R.id.ll_error);
    }

    @Override
    public void onPlayStateChanged(int state) {
        boolean waiting = state == VideoView.STATE_IDLE || state == VideoView.STATE_PREPARING || state == VideoView.STATE_BUFFERING;
        loadingView.setVisibility(waiting ? VISIBLE : GONE);
        errorView.setVisibility(state == VideoView.STATE_ERROR ? VISIBLE : GONE);
    }
}
