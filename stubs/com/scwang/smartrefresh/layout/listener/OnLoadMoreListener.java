// Stand-in for SmartRefreshLayout 1.x: told when loading more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void n(RefreshLayout refreshLayout);
}
