package com.ys.resemble.ui.smallvideo.viewpagerlayoutmanager;

/** The page events of a ViewPagerLayoutManager. */
public interface OnViewPagerListener {
    /** The first page has been laid out. */
    void onInitComplete();

    /** The pager settled on position; isBottom when it is the last page. */
    void onPageSelected(int position, boolean isBottom);

    /** The page at position left the screen; isNext when the pager moved forward. */
    void onPageRelease(boolean isNext, int position);
}
