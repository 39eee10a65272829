/*
 * Shows a list of short-video entries as full-item pages inflated from item_small_video_look. Each
 * page holds a ShortLookTikTokView with a thumbnail, a cover, a title, a name and a score line.
 * RecyclerView's onCreateViewHolder, onBindViewHolder and onViewDetachedFromWindow cast to
 * VideoHolder and forward to the public createVideoHolder, bindVideoHolder and detachHolder, so
 * every holder this adapter receives must be a VideoHolder. Tapping the video area opens
 * VideoPlayDetailActivity for that entry's vod id and reports the tap through AdStatReporter.
 */
package com.ys.resemble.ui.smalllook.adapter;

import android.content.Intent;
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
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.util.AdStatReporter;

import java.util.List;

@Deprecated
public class SmallVideoLookAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference from the constructor, and getItemCount and bindVideoHolder read it
     * directly, so changes to the caller's list show up only after the adapter is notified.
     */
    private List<ShortVideoListEntry> entries;


    public SmallVideoLookAdapter(List<ShortVideoListEntry> entries) {
        this.entries = entries;
    }

    public VideoHolder createVideoHolder(ViewGroup parent, int viewType) {
        Log.d("TikTokAdapter", "onCreateViewHolder: ");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_video_look, parent, false);
        return new VideoHolder(view);
    }

    /**
     * Only runs RecyclerView.Adapter's default detach handling; the typed overload lets callers
     * pass a VideoHolder without a cast.
     */
    public void detachHolder(VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * Fills the holder from entries.get(position), so a position outside the list throws. Both
     * images go through ImageLoader with the same drawable as placeholder and error image:
     * ic_video_default for the cover and plain black for the thumbnail.
     */
    public void bindVideoHolder(VideoHolder holder, int position) {
        Log.d("TikTokAdapter", "onBindViewHolder: " + position);
        ShortVideoListEntry entry = entries.get(position);
        holder.titleView.setText(entry.getDescribe());
        holder.nameView.setText(entry.getVod_name());
        // Joins score and click count into one line; for example, a score of 8.5 and 1200 clicks
        // give "8.5分  1200人观看".
        holder.scoreView.setText(entry.getVod_douban_score()+"分  "+entry.getClick_count()+"人观看");
        ImageLoader.loadImage(holder.itemView.getContext(), entry.getVod_pic(),R.drawable.ic_video_default,R.drawable.ic_video_default, holder.coverView, false);
        // A fresh listener replaces the previous one on every bind, so a recycled holder always
        // opens the entry it currently shows.
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the vod id, as the "id" extra, to the detail screen, then reports
                // the tap with both the vod id and the entry id.
                Intent intent =new Intent( holder.itemView.getContext(), VideoPlayDetailActivity.class);
                intent.putExtra("id",entry.getVod_id());
                holder.itemView.getContext().startActivity(intent);
                AdStatReporter.report(1,entry.getVod_id(),entry.getId());
            }
        });
        ImageLoader.loadImage(holder.itemView.getContext(), entry.getPic_url(), android.R.color.black,android.R.color.black, holder.thumbView, false);
        // Keeps the last bound adapter position on the holder for code that only has the holder.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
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
         * Title and container are looked up in the item root, but thumbnail, video area, cover,
         * name and score are looked up inside tikTokView, so the layout must nest those ids under
         * tiktok_View. setTag lets the holder be recovered from its item view.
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
