// Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, com.ycjiang:VideoPlayModule),
// not served by any registry here, under the obfuscated name the app calls: WholeMediaSource, the
// media source a player is built with. The player stand-in reads its URI over plain HTTP, so the
// data source is only kept.
package chuangyuan.ycj.videolibrary.whole;

import android.content.Context;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

public class O000000o {
    final DataSourceListener listener;

    public O000000o(Context context, DataSourceListener listener) {
        this.listener = listener;
    }
}
