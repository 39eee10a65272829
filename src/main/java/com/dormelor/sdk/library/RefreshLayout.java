package com.dormelor.sdk.library;

/** A pull-to-refresh container, as its listeners see it. */
public interface RefreshLayout {
    /** Ends the refresh. */
    void O00000Oo();

    /** Ends the load-more. */
    void O00000o0();

    /** Ends the load-more and marks that there is no more data. */
    void O00000oO();
}
