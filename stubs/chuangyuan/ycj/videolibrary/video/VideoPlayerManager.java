// Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, com.ycjiang:VideoPlayModule),
// not served by any registry here: VideoPlayerManager and its Builder, which makes the player of a
// VideoPlayerView. The options, the gesture listeners and the data source are taken and not used:
// this stand-in has no gestures and reads over plain HTTP.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;

import com.dormelor.sdk.library.OnGestureBrightnessListener;
import com.dormelor.sdk.library.OnGestureFastForwardListener;
import com.dormelor.sdk.library.OnGestureVolumeListener;

import chuangyuan.ycj.videolibrary.whole.WholeMediaSource;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class VideoPlayerManager {
    public static class Builder {
        private final VideoPlayerView view;

        /** type is the player's kind (1: with gestures); viewId the VideoPlayerView's id. */
        public Builder(Activity activity, int type, int viewId) {
            view = activity.findViewById(viewId);
        }

        public Builder setDataSource(WholeMediaSource source) {
            return this;
        }

        public Builder O000000o(boolean on) {
            return this;
        }

        public Builder O00000Oo(boolean on) {
            return this;
        }

        public Builder O00000o0(boolean on) {
            return this;
        }

        public Builder setTitle(String title) {
            view.setTitle(title);
            return this;
        }

        public Builder setOnGestureBrightnessListener(OnGestureBrightnessListener listener) {
            return this;
        }

        public Builder setOnGestureVolumeListener(OnGestureVolumeListener listener) {
            return this;
        }

        public Builder setOnGestureFastForwardListener(OnGestureFastForwardListener listener) {
            return this;
        }

        /** The player. */
        public ExoUserPlayer create() {
            return new ExoUserPlayer(view);
        }
    }
}
