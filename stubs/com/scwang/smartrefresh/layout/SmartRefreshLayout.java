// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry here.
// A vertical container around one content view: pulling down past the top of the content refreshes,
// pulling up past its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dormelor.sdk.library.OnRefreshListener;
import com.dormelor.sdk.library.RefreshLayout;
import com.dormelor.sdk.library.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Unlike the library's layout, a ViewGroup that places and drags header, content and footer
 * itself, this is a vertical LinearLayout whose header and footer are only shown or hidden.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Enables pull-down refresh. */
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    /** Enables pull-up load-more. */
    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    /** Whether reaching the end loads more by itself; here loading always follows the pull. */
    public void setEnableAutoLoadMore(boolean enable) {
    }

    /** Marks whether there is more data to load. */
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        finishLoadMore();
    }

    /** Clears the no-more-data mark. */
    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        setState(header, false, "下拉刷新");
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        setState(footer, false, noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshHeader(ClassicsHeader view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        view.setVisibility(GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(ClassicsFooter view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static void setState(View view, boolean visible, String text) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
            ((android.widget.TextView) view).setText(text);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(event.getY() - downY) != 0;
    }

    /**
     * Unlike the library, nothing follows the finger: the pull is judged only on release, and the
     * header or footer then appears at once with its busy text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pullDirection(event.getY() - downY);
                if (direction > 0) {
                    refreshing = true;
                    setState(header, true, "正在刷新...");
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (direction < 0) {
                    loading = true;
                    setState(footer, true, "正在加载...");
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** 1 for a pull down that refreshes, -1 for a pull up that loads more, 0 for neither. */
    private int pullDirection(float dy) {
        View content = content();
        // A pull must pass four times the touch slop, so a slop of 8 px needs 32 px; the library
        // instead measures the pull against the header or footer height.
        if (refreshing || loading || Math.abs(dy) < touchSlop * 4) {
            return 0;
        }
        if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < 0 && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
