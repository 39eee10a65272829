/*
 * Supplies the pages of a CardBanner from a list of video entities, building each card in code: a
 * cover image loaded by Glide, with the video name on a dark strip at the bottom. The list is kept
 * as passed in, so the page count follows it. A tap on a card calls back into the banner with that
 * card's position.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ys.resemble.R;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.widgets.cardbanner.CardBanner;

import java.util.List;

/** The cards of a CardBanner: each video's cover with its name; a tap tells the banner which card. */
public class CardBannerAdapter extends PagerAdapter {
    private final Context context;
    private final List<RecommandVideosEntity> videos;

    public CardBannerAdapter(Context context, List<RecommandVideosEntity> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // The list is held by reference, not copied, so after changing it the owner has to call
        // notifyDataSetChanged, as any PagerAdapter requires.
        return videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout card = new FrameLayout(context);
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundResource(R.drawable.shape_cover);
        Glide.with(context).load(videos.get(position).getVod_pic()).into(cover);
        // -1 is MATCH_PARENT, so the cover fills the card; the name strip below uses -2,
        // WRAP_CONTENT, for its height.
        card.addView(cover, new FrameLayout.LayoutParams(-1, -1));
        TextView name = new TextView(context);
        name.setText(videos.get(position).getVod_name());
        name.setTextColor(Color.WHITE);
        // The ARGB value has alpha 0x99 over black, giving a translucent strip behind the white
        // name. The padding on the next line is in raw pixels, not dp.
        name.setBackgroundColor(0x99000000);
        name.setPadding(24, 12, 24, 12);
        card.addView(name, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        // Casts the container to CardBanner, so this adapter works only inside one. The captured
        // position is the card's index in the list.
        card.setOnClickListener(v -> ((CardBanner) container).onItemClick(position));
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the card view returned by instantiateItem, which works because
        // isViewFromObject treats the page object and its view as the same instance.
        container.removeView((View) object);
    }
}
