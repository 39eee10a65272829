/*
 * Fills a search result row from a VarietySearchItemViewModel. Seven texts are copied once from
 * its observable fields, and the icon and newest-episode text are hidden when empty. The
 * previous-episode link depends on the comic position, and three views send taps to three
 * different commands.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videosearch.VarietySearchItemViewModel;

/**
 * Binding of the search result rows (item_home_content_search_movie/_tv/_variety/_comic), as the
 * data-binding compiler writes it. The row opens the video, the update text its newest episode,
 * "上一集" the one before, shown when there is one.
 */
public class ItemHomeContentSearchVideoBinding extends ViewDataBinding {
    public final View llItem;
    public final TextView tvName;
    public final ImageView ivIcon;
    public final TextView tvType;
    public final TextView tvScore;
    public final TextView tvAreaYear;
    public final TextView tvDirector;
    public final TextView tvActor;
    public final TextView tvNewTitle;
    public final TextView tvPrevious;

    public ItemHomeContentSearchVideoBinding(View root) {
        super(null, root, 0);
        llItem = root.findViewById(R.id.llItem);
        tvName = root.findViewById(R.id.tvName);
        ivIcon = root.findViewById(R.id.ivIcon);
        tvType = root.findViewById(R.id.tvType);
        tvScore = root.findViewById(R.id.tvScore);
        tvAreaYear = root.findViewById(R.id.tvAreaYear);
        tvDirector = root.findViewById(R.id.tvDirector);
        tvActor = root.findViewById(R.id.tvActor);
        tvNewTitle = root.findViewById(R.id.tvNewTitle);
        tvPrevious = root.findViewById(R.id.tvPrevious);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        VarietySearchItemViewModel item = (VarietySearchItemViewModel) value;
        // Each value is read with get() once and is not observed, so later changes only show after
        // another setVariable call; item must not be null.
        tvName.setText(item.nameText.get());
        tvType.setText(item.typeLabel.get());
        tvScore.setText(item.doubanScoreText.get());
        tvAreaYear.setText(item.areaYearText.get());
        tvDirector.setText(item.directorText.get());
        tvActor.setText(item.actorText.get());
        tvNewTitle.setText(item.newTitle.get());
        ivIcon.setImageDrawable(item.iconDrawable);
        // The icon takes space only when iconDrawable is set; a null drawable gives GONE.
        ivIcon.setVisibility(item.iconDrawable == null ? View.GONE : View.VISIBLE);
        // Both null and an empty string hide the newest-episode text, e.g. newTitle "" gives GONE,
        // while any non-empty text shows it.
        tvNewTitle.setVisibility(item.newTitle.get() == null || item.newTitle.get().isEmpty() ? View.GONE : View.VISIBLE);
        // The previous-episode link appears only past position 1: a comic position of 2 shows it,
        // while 1 or 0 hides it.
        tvPrevious.setVisibility(item.videoEntity.getComicPosition() > 1 ? View.VISIBLE : View.GONE);
        llItem.setOnClickListener(v -> item.openVideoCommand.execute());
        tvNewTitle.setOnClickListener(v -> item.openDetailCommand.execute());
        tvPrevious.setOnClickListener(v -> item.openPositionCommand.execute());
        return true;
    }
}
