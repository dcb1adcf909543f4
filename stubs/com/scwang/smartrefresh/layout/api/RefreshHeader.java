// Stand-in for SmartRefreshLayout 1.x: a header, pulled out at the top (left) to refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
