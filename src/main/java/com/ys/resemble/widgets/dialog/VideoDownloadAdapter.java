/*
 * Shows a list of VideoBean rows, each labelled with a shared prefix and the video's title, with
 * an icon that reflects its download state. Rows report taps through an optional listener, which
 * gets the position and the row's name view. The adapter keeps the list reference it is given. The
 * two mark methods swap in a caller's list, flip one item's download flag and redraw every row.
 */
package com.ys.resemble.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.entity.VideoBean;

import java.util.List;

/**
 * 视频下载列表适配器
 */
public class VideoDownloadAdapter extends RecyclerView.Adapter<VideoDownloadAdapter.DownloadViewHolder> {

    private Context context;
    /**
     * Replaced by markDownloaded and markNotDownloaded, and getItemCount reads its size, so it
     * must not be null.
     */
    private List<VideoBean> videos;
    private String prefix;
    private final LayoutInflater inflater;
    private VideoDownloadAdapter.OnItemClickListener listener;

    public VideoDownloadAdapter(Context context, List<VideoBean> videos, String prefix) {
        this.context = context;
        this.videos = videos;
        this.prefix = prefix;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public VideoDownloadAdapter.DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pop_video_download, parent, false);
        return new VideoDownloadAdapter.DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoDownloadAdapter.DownloadViewHolder holder, final int position) {
        // Two flags give three states. When the item is not downloading, the icon is hidden. When
        // it is downloading and complete, the finished drawable shows. When it is downloading but
        // not complete, the in-progress drawable is loaded through Glide.
        if (videos.get(position).isDownload()) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            if (videos.get(position).isCompleteDownload()) {
                holder.downloadIcon.setImageResource(R.drawable.ic_video_download_complete);
            } else {
                Glide.with(context).load(R.drawable.ic_video_is_download).into(holder.downloadIcon);
            }
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }

        // For a prefix "P" and a title "Ep1" the label reads "P Ep1". By string concatenation, a
        // null title appears as the text null.
        holder.nameView.setText(prefix + " " + videos.get(position).getTitle());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, holder.nameView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    // 设置回调接口
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }


    /**
     * Only the download flag changes and isCompleteDownload keeps its value, so an item that is
     * not yet complete then shows the in-progress icon. The position must lie inside the given
     * list or get throws.
     */
    public void markDownloaded(List<VideoBean> videos, int position) {
        this.videos = videos;
        videos.get(position).setDownload(true);
        notifyDataSetChanged();
    }

    public void markNotDownloaded(List<VideoBean> videos, int position) {
        this.videos = videos;
        videos.get(position).setDownload(false);
        notifyDataSetChanged();
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView nameView;
        private ImageView downloadIcon;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_click);
            nameView = itemView.findViewById(R.id.tv_name);
            downloadIcon = itemView.findViewById(R.id.iv_download);
        }
    }
}
