/*
 * Sets up a card banner for a SlideVideosItem. A CardBannerAdapter over the item's videos feeds
 * the banner, and the indicator shows the current position against the video count. Taps go to
 * clickCommand, and the banner is started last, after everything is wired.
 */
package com.ys.resemble.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dormelor.sdk.library.CardBannerAdapter;
import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.recommend.SlideVideosItem;
import com.ys.resemble.widgets.cardbanner.BannerIndicator;
import com.ys.resemble.widgets.cardbanner.CardBanner;

/** Binding of layout item_home_recommend_multiple_slide, as the data-binding compiler writes it. */
public class ItemHomeRecommendMultipleSlideBinding extends ViewDataBinding {
    public final CardBanner banner;
    public final BannerIndicator indicator;

    public ItemHomeRecommendMultipleSlideBinding(View root) {
        super(null, root, 0);
        banner = root.findViewById(R.id.banner);
        indicator = root.findViewById(R.id.indicator);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        SlideVideosItem item = (SlideVideosItem) value;
        banner.setBannerAdapter(new CardBannerAdapter(getRoot().getContext(), item.videos));
        // The indicator starts at position 0 before any scroll, e.g. 5 videos gives
        // showPosition(0, 5).
        indicator.showPosition(0, item.videos.size());
        // Each scroll passes its position to indicator.showPosition, so the indicator follows the
        // banner; the count is read again from item.videos on each call.
        banner.setScrollToPosition(position -> indicator.showPosition(position, item.videos.size()));
        banner.setOnItemClickListener(item.clickCommand::execute);
        // start() comes after the adapter, indicator and listeners are set, so the first scroll
        // already has its callback in place.
        banner.start();
        return true;
    }
}
