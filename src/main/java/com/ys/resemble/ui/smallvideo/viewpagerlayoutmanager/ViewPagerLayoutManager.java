/*
 * Snaps a RecyclerView one page at a time and reports page events to a single OnViewPagerListener.
 * The first layout is reported through a child-attach hook. A selection is reported when a scroll
 * goes idle or when a scrollToPosition jump finishes its layout. A release is reported when a
 * child detaches, with drift telling which way the pager moved.
 */
package com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that turns a RecyclerView of full-screen items into a pager: a scroll
 * settles on one page, which is reported as selected, and a page that leaves is reported as
 * released. A jump with scrollToPosition reports its page once it is laid out.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * Makes onInitComplete fire once per instance, when a lone first child attaches.
     */
    private boolean initReported;
    /**
     * The last scroll delta; a value of zero or more counts as forward. For a jump it is the
     * target minus the shown position: shown 3 and target 5 gives 2, which is forward.
     */
    private int drift;
    private int pendingPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener childListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (listener != null && !initReported && getChildCount() == 1) {
                initReported = true;
                listener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (listener != null) {
                listener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView throws IllegalStateException when another fling listener is already
        // set, so the snap helper is attached only when there is none.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        // Removing the listener first keeps a second attach from registering it twice and doubling
        // every callback.
        view.removeOnChildAttachStateChangeListener(childListener);
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View snap = snapHelper.findSnapView(this);
            if (snap != null) {
                int position = getPosition(snap);
                // isBottom is true only for the last item, for example position 9 of 10 items.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        drift = position - shownPosition();
        // A jump lays out directly without settling a scroll, so onLayoutCompleted reports its
        // page instead.
        pendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int position = pendingPosition;
        // Cleared before the check so each jump is reported at most once. The report is skipped if
        // the list shrank below the target or nothing is laid out.
        pendingPosition = RecyclerView.NO_POSITION;
        if (position != RecyclerView.NO_POSITION && position < getItemCount() && listener != null && getChildCount() > 0) {
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    private int shownPosition() {
        return getChildCount() > 0 ? getPosition(getChildAt(0)) : 0;
    }
}
