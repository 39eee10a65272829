// Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, com.ycjiang:VideoPlayModule),
// not served by any registry here: the player's view. It draws nothing of the video; it shows the
// title in a black frame, holds the app's own controls (its children in the layout) and the three
// gesture panels, which stay hidden as there are no gestures here.
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class VideoPlayerView extends FrameLayout {
    private final TextView title;
    private final View brightness;
    private final View audio;
    private final View fastForward;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        brightness = panel(context);
        audio = panel(context);
        fastForward = panel(context);
    }

    private View panel(Context context) {
        View panel = new FrameLayout(context);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return panel;
    }

    public View getGestureBrightnessLayout() {
        return brightness;
    }

    public View getGestureAudioLayout() {
        return audio;
    }

    public View getGestureFastForwardLayout() {
        return fastForward;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** An on/off option of the view's controls; kept, with nothing here to act on. */
    public void O00000Oo(boolean on) {
    }
}
