package com.obvalia.talk.baseservice.service

import android.content.Context
import cn.cydevex.ui.BaseListAdapter
import cn.weldalor.im.base.Group
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.talk.baseservice.query.QueryList

/**
 * 搜索服务
 */
interface SearchService: IProvider {
    //创建搜索结果列表
    fun createSearchAdapter(context: Context, queryList: QueryList<Group>, filterKey: String, sortField: String): BaseListAdapter<Group>
}
