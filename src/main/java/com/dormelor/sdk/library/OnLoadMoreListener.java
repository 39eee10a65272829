package com.dormelor.sdk.library;

/** Called when the user pulls a RefreshLayout up to load more. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
