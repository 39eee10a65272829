/*
 * Binds a list of VideoBean entries into item_short_video_list rows, each showing either a video
 * area with a title or an ad area. Entries where isView() is true hide the video container and
 * show the ad container, into which the single shared adView is placed only when isLoadDraw() is
 * true and adView is non-null. Each holder records its bound position and tags itself on its item
 * view. setVideos swaps the whole list and redraws every row.
 */
package com.ys.resemble.ui.smallvideo.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.player.component.ShortTikTokView;

import java.util.List;

import me.goldze.mvvmhabit.utils.StringUtils;

@Deprecated
public class ShortVideoListAdapter extends RecyclerView.Adapter<ShortVideoListAdapter.VideoHolder> {
    /**
     * Held by reference, and getItemCount reads its size on every call, so changes made by the
     * caller show after a notify.
     */
    private List<VideoBean> videos;
    private Activity activity;
    /**
     * One ad view shared by every ad row.
     */
    private View adView;

    public ShortVideoListAdapter(Activity activity, List<VideoBean> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TikTokAdapter", "onCreateViewHolder: ");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_video_list, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(VideoHolder holder) {
        detachHolder(holder);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Performs the same inflation as onCreateViewHolder.
     */
    public VideoHolder inflateHolder(ViewGroup parent, int viewType) {
        Log.d("TikTokAdapter", "onCreateViewHolder: ");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_video_list, parent, false);
        return new VideoHolder(view);
    }

    public void detachHolder(VideoHolder holder) {
        // Only the RecyclerView.Adapter default runs; no view cleanup happens on detach.
        super.onViewDetachedFromWindow(holder);
    }

    public void bindHolder(VideoHolder holder, int position) {
        VideoBean video = videos.get(position);
        if (video.isView()) {
            holder.videoContainer.setVisibility(View.GONE);
            holder.adContainer.setVisibility(View.VISIBLE);
            if (video.isLoadDraw()) {
                if (adView != null) {
                    // Clears whatever a recycled holder's ad container held before adding the
                    // shared ad view.
                    holder.adContainer.removeAllViews();
                    holder.adContainer.addView(adView);
                }
            }
        } else {
            holder.videoContainer.setVisibility(View.VISIBLE);
            holder.adContainer.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            // With no title_desc the title is built from episode and name, e.g. collection 3 and
            // title "X" give "第3集    |    X".
            if (StringUtils.isEmpty(video.getTitle_desc())) {
                holder.titleView.setText("第" + video.getCollection() + "集    |    " + video.getTitle());
            } else {
                holder.titleView.setText(video.getTitle_desc());
            }
        }
        // Bind-time position; it is only refreshed when the row is bound again.
        holder.position = position;
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public int position;
        public ShortTikTokView tikTokView;
        public FrameLayout adContainer;
        public FrameLayout videoContainer;
        private TextView titleView;

        VideoHolder(View itemView) {
            super(itemView);
            tikTokView = itemView.findViewById(R.id.tiktok_View);
            adContainer = itemView.findViewById(R.id.fl_ad);
            videoContainer = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(R.id.tv_title);
            // Lets code that has only the item view get the holder back through getTag().
            itemView.setTag(this);
        }
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
        // Rebinds every row, since no finer change information is given.
        notifyDataSetChanged();
    }

}
