/*
 * Shows ShortVideoListEntry rows with a rounded cover image and the entry's describe text, and
 * reports taps as positions to an optional listener. The adapter reads the list reference handed
 * to its constructor. A caller that adds to or clears that same list must call a notify method
 * before the rows change.
 */
package com.ys.resemble.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.ImageLoader;
import com.ys.resemble.R;
import com.ys.resemble.entity.ShortVideoListEntry;
import com.ys.resemble.widgets.cardbanner.view.RoundedImageView;

import java.util.List;

import me.goldze.mvvmhabit.utils.StringUtils;

/**
 * 短视频列表适配器
 */
public class VideoPlaySmallVideoListAdapter extends RecyclerView.Adapter<VideoPlaySmallVideoListAdapter.SmallVideoViewHolder> {

    private Context context;
    /**
     * The same list object that was passed in, with no copy made, so getItemCount follows its
     * current size.
     */
    private List<ShortVideoListEntry> videos;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;

    public VideoPlaySmallVideoListAdapter(Context context, List<ShortVideoListEntry> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public VideoPlaySmallVideoListAdapter.SmallVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pop_video_play_small_video_list, parent, false);
        return new VideoPlaySmallVideoListAdapter.SmallVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoPlaySmallVideoListAdapter.SmallVideoViewHolder holder, int position) {

        ShortVideoListEntry entry = videos.get(position);
        // The cover is loaded from getPic_url, with ic_default_varical as both placeholder and
        // error image. This happens only when StringUtils.isEmpty(getVod_pic()) is false. Otherwise
        // the cover view is not touched in this bind.
        if (!StringUtils.isEmpty(entry.getVod_pic())) {
            ImageLoader.loadImage(context, entry.getPic_url(), R.drawable.ic_default_varical, R.drawable.ic_default_varical, holder.coverView, false);
        }

        // The text is set on every bind, so a recycled row always shows the current entry's text.
        holder.nameView.setText(entry.getDescribe());

        // A new click listener is attached on every bind, replacing the one from the row's
        // previous entry. With no listener set, taps do nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    // 设置回调接口
    public void setOnItemClickListener(VideoPlaySmallVideoListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up its three views once, when the holder is created, so binds do not search the layout
     * again.
     */
    class SmallVideoViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView nameView;
        private RoundedImageView coverView;

        public SmallVideoViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_click);
            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);
        }
    }
}
