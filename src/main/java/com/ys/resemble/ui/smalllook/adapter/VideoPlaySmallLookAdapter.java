/*
 * Shows short-video entries in the same item_small_video_look pages as SmallVideoLookAdapter, but
 * a tap on the video area finishes the host Activity instead of opening a detail screen.
 * RecyclerView's onCreateViewHolder, onBindViewHolder and onViewDetachedFromWindow cast to
 * VideoHolder and forward to createVideoHolder, bindVideoHolder and detachHolder. The entry list
 * and the Activity both come from the constructor and are kept for the adapter's lifetime.
 */
package com.ys.resemble.ui.smalllook.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.ImageLoader;
import com.ys.resemble.R;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.player.component.ShortLookTikTokView;

import java.util.List;

@Deprecated
public class VideoPlaySmallLookAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference, not copied; item count and binding read it live, so callers must notify
     * the adapter after changing it.
     */
    private List<ShortVideoListEntry> entries;
    /**
     * Kept only so the click handler can finish it.
     */
    private Activity activity;


    public VideoPlaySmallLookAdapter(Activity activity,List<ShortVideoListEntry> entries) {
        this.entries = entries;
        this.activity  = activity;
    }

    public VideoHolder createVideoHolder(ViewGroup parent, int viewType) {
        Log.d("TikTokAdapter", "onCreateViewHolder: ");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_video_look, parent, false);
        return new VideoHolder(view);
    }

    /**
     * Only runs the base adapter's default detach handling for a typed holder.
     */
    public void detachHolder(VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * Reads entries.get(position), so the position must lie inside the list. Cover and thumbnail
     * load through ImageLoader with ic_video_default and black, respectively, as both placeholder
     * and error image.
     */
    public void bindVideoHolder(VideoHolder holder, int position) {
        Log.d("TikTokAdapter", "onBindViewHolder: " + position);
        ShortVideoListEntry entry = entries.get(position);
        holder.titleView.setText(entry.getDescribe());
        holder.nameView.setText(entry.getVod_name());
        // For example, a score of 7.9 and 300 clicks render as "7.9分  300人观看".
        holder.scoreView.setText(entry.getVod_douban_score()+"分  "+entry.getClick_count()+"人观看");
        ImageLoader.loadImage(holder.itemView.getContext(), entry.getVod_pic(),R.drawable.ic_video_default,R.drawable.ic_video_default, holder.coverView, false);
        // Set on every bind; since the action ignores the entry, any page's video area closes the
        // same Activity.
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ImageLoader.loadImage(holder.itemView.getContext(), entry.getPic_url(), android.R.color.black,android.R.color.black, holder.thumbView, false);
        // Records the bound position on the holder for code that works from the holder.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Relies on onCreateViewHolder only ever returning VideoHolder.
        bindVideoHolder((VideoHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createVideoHolder(viewGroup,i);
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((VideoHolder) holder);
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        private ImageView thumbView;
        private TextView titleView;
        private TextView nameView;
        private TextView scoreView;
        public int position;
        public ShortLookTikTokView tikTokView;

        private RelativeLayout videoLayout;
        private ImageView coverView;
        /**
         * The thumbnail, video area, cover, name and score views are searched inside tikTokView,
         * while container and title are searched in the whole item, so the ids must sit where the
         * layout puts them. setTag exposes the holder through its item view.
         */
        VideoHolder(View view) {
            super(view);
            tikTokView = view.findViewById(R.id.tiktok_View);
            thumbView = tikTokView.findViewById(R.id.iv_thumb);
            container = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.tv_title);
            videoLayout = tikTokView.findViewById(R.id.rl_video);
            coverView  =  tikTokView.findViewById(R.id.iv_video_cover);
            nameView =   tikTokView.findViewById(R.id.tv_video_name);
            scoreView =    tikTokView.findViewById(R.id.tv_score);
            view.setTag(this);
        }
    }
}
