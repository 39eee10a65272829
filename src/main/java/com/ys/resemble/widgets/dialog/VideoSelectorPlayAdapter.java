/*
 * Lists the M3U8JsonEntry episodes as text buttons, showing the checked entry in the highlight
 * colour and the rest in black. A tap only reports a position to an optional listener and does not
 * change the check flags. selectPosition changes them, rewriting every entry's flag and then
 * redrawing.
 */
package com.ys.resemble.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.R;
import com.ys.resemble.entity.M3U8JsonEntry;

import java.util.List;

/**
 * 视频竖版播放中使用的选集按钮列表适配器
 */
public class VideoSelectorPlayAdapter extends RecyclerView.Adapter<VideoSelectorPlayAdapter.SelectorViewHolder> {

    private Context context;
    private List<M3U8JsonEntry> videos;
    private final LayoutInflater inflater;
    private VideoSelectorPlayAdapter.OnItemSelectedListener listener;

    public VideoSelectorPlayAdapter(Context context, List<M3U8JsonEntry> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pop_selector_play, parent, false);
        return new SelectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectorViewHolder holder, final int position) {

        // A colour is set in both branches, so a recycled row does not carry over the highlight.
        if (videos.get(position).isCheck()) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_42BD56));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.nameView.setText(videos.get(position).getZname());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    // 设置回调接口
    public void setOnItemSelectedListener(VideoSelectorPlayAdapter.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }


    /**
     * Only the index equal to position is checked. With four entries and position 0, index 0
     * becomes true and indexes 1 to 3 false. A position outside 0 to size-1 clears them all.
     */
    public void selectPosition(List<M3U8JsonEntry> videos, int position) {
        // Swaps in the given list and changes its items in place, and notifyDataSetChanged then
        // rebinds every row.
        this.videos = videos;
        for (int i = 0; i < videos.size(); i++) {
            if (position == i) {
                videos.get(i).setCheck(true);
            } else {
                videos.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }


    class SelectorViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private TextView nameView;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            // This row's clickable container uses the ll_click id, while the landscape adapter's
            // row uses rl_click.
            itemLayout = itemView.findViewById(R.id.ll_click);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
