// Stand-in for the yjPlay video library (chuangyuan.ycj.videolibrary, com.ycjiang:VideoPlayModule),
// not served by any registry here: the app's hook that gives a media source its data source.
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.upstream.DataSource;

public interface DataSourceListener {
    DataSource.Factory getDataSourceFactory();
}
