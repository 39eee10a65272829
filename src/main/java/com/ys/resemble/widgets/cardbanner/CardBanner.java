/*
 * A ViewPager that advances by itself. start posts the turn runnable after 3 s; each turn moves to
 * the next card, wrapping by the adapter's count, and then posts itself again until stop removes
 * it. Page selections are passed to the position listener, and cards report taps to the click
 * listener through onItemClick.
 */
package com.ys.resemble.widgets.cardbanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.dormelor.sdk.library.CardBannerAdapter;

/** A pager of cards that, once started, turns to the next card every 3 s and wraps around. */
public class CardBanner extends ViewPager {
    private static final long INTERVAL = 3000;
    private OnPositionChangedListener positionListener;
    private OnItemClickListener itemClickListener;
    /**
     * One Runnable instance is kept, so removeCallbacks in stop finds the same object that start
     * and turn posted.
     */
    private final Runnable turn = this::turn;

    public CardBanner(Context context) {
        this(context, null);
    }

    public CardBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (positionListener != null) {
                    positionListener.onPositionChanged(position);
                }
            }
        });
    }

    public void setBannerAdapter(CardBannerAdapter adapter) {
        setAdapter(adapter);
    }

    public void start() {
        // Any pending turn is cleared first, so calling start twice does not leave two timers
        // running.
        stop();
        postDelayed(turn, INTERVAL);
    }

    public void stop() {
        removeCallbacks(turn);
    }

    private void turn() {
        // With no adapter or a single card nothing moves, but the next turn is still posted; with
        // 4 cards, position 3 wraps to 0.
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 1) {
            setCurrentItem((getCurrentItem() + 1) % count);
        }
        postDelayed(turn, INTERVAL);
    }

    public void setScrollToPosition(OnPositionChangedListener listener) {
        positionListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Called by the card at position when it is tapped. */
    public void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
