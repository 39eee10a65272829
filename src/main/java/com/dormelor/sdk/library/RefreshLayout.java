package com.dormelor.sdk.library;

/** A pull-to-refresh container, as its listeners see it. */
public interface RefreshLayout {
    /** Ends the refresh. */
    void finishRefresh();

    /** Ends the load-more. */
    void finishLoadMore();

    /** Ends the load-more and marks that there is no more data. */
    void finishLoadMoreWithNoMoreData();
}
