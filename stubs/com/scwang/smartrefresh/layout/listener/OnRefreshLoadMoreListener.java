// Stand-in for SmartRefreshLayout 1.x: told when a refresh or a load starts.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
