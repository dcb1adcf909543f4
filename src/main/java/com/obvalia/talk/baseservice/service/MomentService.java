/*
 * Provider interface, found through ARouter's IProvider, that builds a moment adapter over a given
 * list and returns a moment query list by id.
 */
package com.obvalia.talk.baseservice.service;

import android.content.Context;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.XCQueryList;
import cn.cydevex.ui.BaseListAdapter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MomentService extends IProvider {

    BaseListAdapter createMomentAdapter(Context context, boolean addUserInfoHeader, BaseList list, boolean showServicePromiseTag, boolean enablePullToRefresh, boolean enableLoadMore);

    XCQueryList getMomentList(long id);

}
