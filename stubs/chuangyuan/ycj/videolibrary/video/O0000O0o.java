// Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, com.ycjiang:VideoPlayModule),
// not served by any registry here, under the obfuscated names the app calls: VideoPlayerManager and
// its Builder, which makes the player of a VideoPlayerView. The options, the gesture listeners and
// the data source are taken and not used: this stand-in has no gestures and reads over plain HTTP.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;

import com.dormelor.sdk.library.OnGestureBrightnessListener;
import com.dormelor.sdk.library.OnGestureFastForwardListener;
import com.dormelor.sdk.library.OnGestureVolumeListener;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class O0000O0o {
    public static class O000000o {
        private final VideoPlayerView view;

        /** type is the player's kind (1: with gestures); viewId the VideoPlayerView's id. */
        public O000000o(Activity activity, int type, int viewId) {
            view = activity.findViewById(viewId);
        }

        public O000000o O000000o(chuangyuan.ycj.videolibrary.whole.O000000o source) {
            return this;
        }

        public O000000o O000000o(boolean on) {
            return this;
        }

        public O000000o O00000Oo(boolean on) {
            return this;
        }

        public O000000o O00000o0(boolean on) {
            return this;
        }

        public O000000o O000000o(String title) {
            view.setTitle(title);
            return this;
        }

        public O000000o O000000o(OnGestureBrightnessListener listener) {
            return this;
        }

        public O000000o O000000o(OnGestureVolumeListener listener) {
            return this;
        }

        public O000000o O000000o(OnGestureFastForwardListener listener) {
            return this;
        }

        /** create(): the player. */
        public chuangyuan.ycj.videolibrary.video.O000000o O000000o() {
            return new chuangyuan.ycj.videolibrary.video.O000000o(view);
        }
    }
}
