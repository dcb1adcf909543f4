// Stand-in for SmartRefreshLayout 1.x: told when a refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void q(RefreshLayout refreshLayout);
}
