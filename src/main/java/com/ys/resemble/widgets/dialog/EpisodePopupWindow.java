/*
 * Inflates the popup layout into a full-width popup, shows the show's name, and fills a
 * four-column grid with one cell per episode. A cell is marked selected when its index equals
 * currentEpisode. A tap posts EpisodeSelectEvent on RxBus with the episode's adPosition and its
 * index, then closes the popup.
 */
package com.ys.resemble.widgets.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.event.EpisodeSelectEvent;

import java.util.List;

/**
 * The episode picker under the episode pager's title bar. The episode being played is marked; a
 * pick posts EpisodeSelectEvent with the episode's page (its adPosition) and its index here.
 */
public class EpisodePopupWindow extends PopupWindow {
    public EpisodePopupWindow(Activity activity, List<VideoBean> episodes, int currentEpisode, RecommandVideosEntity entity) {
        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_episode, null),
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        View content = getContentView();
        ((TextView) content.findViewById(R.id.tv_name)).setText(entity.getVod_name());
        RecyclerView list = content.findViewById(R.id.rv_episode);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_episode_popup, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                VideoBean episode = episodes.get(position);
                TextView view = (TextView) holder.itemView;
                // Cells read "第N集", where N comes from the episode's collection field, not from
                // its index.
                view.setText("第" + episode.getCollection() + "集");
                // currentEpisode is compared with the list index, so it must be an index into
                // episodes, not an episode number.
                view.setSelected(position == currentEpisode);
                view.setOnClickListener(v -> {
                    // Listeners get two values: the page to switch to (adPosition) and the index
                    // to mark as playing.
                    RxBus.getDefault().post(new EpisodeSelectEvent(episode.getAdPosition(), position));
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return episodes.size();
            }
        });
    }
}
