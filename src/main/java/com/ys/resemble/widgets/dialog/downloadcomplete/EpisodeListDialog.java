/*
 * Fills a scrollable, semi-transparent column with one row per downloaded episode, inside a
 * focusable popup of full height. The row at currentIndex gets the primary color and the rest are
 * white. A tap posts EpisodeSelectEvent2 on RxBus with that row's index and closes the popup.
 * Subclasses change only the row text, through label.
 */
package com.ys.resemble.widgets.dialog.downloadcomplete;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.entity.table.VideoDownloadEntity;
import com.ys.resemble.event.EpisodeSelectEvent2;

import java.util.List;

/** The offline player's episode list; the one playing is marked, a pick posts EpisodeSelectEvent2. */
public class EpisodeListDialog extends PopupWindow {
    public EpisodeListDialog(Activity activity, List<VideoDownloadEntity> episodes, int currentIndex) {
        super(new ScrollView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setOutsideTouchable(true);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xCC000000);
        ((ScrollView) getContentView()).addView(rows);
        for (int i = 0; i < episodes.size(); i++) {
            // A copy of i for each pass, because the click lambda can capture only an effectively
            // final variable.
            int position = i;
            TextView row = new TextView(activity);
            row.setText(label(episodes.get(i)));
            row.setPadding(48, 24, 48, 24);
            row.setTextColor(i == currentIndex ? ContextCompat.getColor(activity, R.color.colorPrimary) : Color.WHITE);
            row.setOnClickListener(v -> {
                RxBus.getDefault().post(new EpisodeSelectEvent2(position));
                dismiss();
            });
            rows.addView(row);
        }
    }

    /** How an episode is named in the list. */
    protected String label(VideoDownloadEntity episode) {
        // Called for every row as it is built; SeriesListDialog overrides it to show the full name
        // instead.
        return episode.getLastName();
    }
}
