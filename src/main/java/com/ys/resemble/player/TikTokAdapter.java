/*
 * Binds each entry of the feed list to one page; pages show only the title here, while the
 * holder's public container and overlay let other code attach the player and its controls.
 */
package com.ys.resemble.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.player.component.ShortTikTokView;

import java.util.List;

/** One full-screen page per clip of the short-video feed; the shared player is put into a page's container. */
public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.VideoHolder> {
    private final List<ShortVideoListEntry> videos;

    /**
     * The list is kept as passed, and getItemCount reads its size on each call.
     */
    public TikTokAdapter(List<ShortVideoListEntry> videos) {
        this.videos = videos;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        ShortVideoListEntry entry = videos.get(position);
        // Name and description joined by two spaces, so "A" and "B" give "A  B"; a null
        // description shows as the text null.
        holder.titleView.setText(entry.getVod_name() + "  " + entry.getDescribe());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ShortTikTokView tikTokView;
        public FrameLayout playerContainer;
        TextView titleView;

        VideoHolder(View view) {
            super(view);
            tikTokView = view.findViewById(R.id.tiktok_View);
            playerContainer = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.tv_title);
            // Storing the holder as the view's tag lets code holding only the page view reach its
            // container and overlay.
            view.setTag(this);
        }
    }
}
