/*
 * Adapter built on BaseRvAdapter that inflates item_video for every view type and routes binding
 * through bindVideo with the holder and item cast to the video types. bindVideo has an empty body
 * here, so rows get no data unless a subclass overrides it.
 */
package com.ys.resemble.ui.smallvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.widgets.rv.BaseRvAdapter;
import com.ys.resemble.widgets.rv.BaseRvViewHolder;

public class VideoAdapter extends BaseRvAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateVideoHolder(parent, viewType);
    }

    public VideoViewHolder inflateVideoHolder(ViewGroup parent, int viewType) {
        // Uses the adapter's `context` field from BaseRvAdapter rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    protected void bindData(BaseRvViewHolder holder, Object item, int position) {
        // The casts throw ClassCastException if an item is not a VideoItem or the holder is not a
        // VideoViewHolder.
        bindVideo((VideoViewHolder) holder, (VideoItem) item, position);
    }

    protected void bindVideo(VideoViewHolder holder, VideoItem item, int position) {
    }

    public class VideoViewHolder extends BaseRvViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
