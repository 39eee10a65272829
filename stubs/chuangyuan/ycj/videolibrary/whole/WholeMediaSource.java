// Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, com.ycjiang:VideoPlayModule),
// not served by any registry here: WholeMediaSource, the media source a player is built with. The
// player stand-in reads its URI over plain HTTP, so the data source is only kept.
package chuangyuan.ycj.videolibrary.whole;

import android.content.Context;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

public class WholeMediaSource {
    final DataSourceListener listener;

    public WholeMediaSource(Context context, DataSourceListener listener) {
        this.listener = listener;
    }
}
