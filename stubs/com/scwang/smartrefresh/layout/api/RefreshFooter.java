// Stand-in for SmartRefreshLayout 1.x: a footer, pulled out at the bottom (right) to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Told whether all data is loaded; returns whether the footer shows that itself. */
    boolean c(boolean noMoreData);
}
