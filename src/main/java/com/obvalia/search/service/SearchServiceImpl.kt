/*
 * Registers a router service at /search/service that builds a list adapter for group search
 * results. It passes the analytics key and tag to the adapter's filter. init is empty, so the
 * service needs no setup.
 */
package com.obvalia.search.service

import android.content.Context
import cn.cydevex.ui.BaseListAdapter
import cn.weldalor.im.base.Group
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.search.SearchGroupAdapter
import com.obvalia.talk.baseservice.query.QueryList
import com.obvalia.talk.baseservice.service.SearchService

@Route(path = "/search/service")
class SearchServiceImpl : SearchService {

    override fun createSearchAdapter(
        context: Context,
        list: QueryList<Group>,
        uMAnalyticsKey: String, uMAnalyticsTag: String
    ): BaseListAdapter<Group> {
        val searchGroupAdapter: BaseListAdapter<Group> = SearchGroupAdapter(context, list)
        // The key and tag go straight into setFilter and are used nowhere else here.
        searchGroupAdapter.setFilter(uMAnalyticsKey, uMAnalyticsTag)
        return searchGroupAdapter
    }

    override fun init(context: Context?) {
    }
}
