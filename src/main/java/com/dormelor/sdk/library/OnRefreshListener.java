package com.dormelor.sdk.library;

/** Called when the user pulls a RefreshLayout down to refresh it. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
