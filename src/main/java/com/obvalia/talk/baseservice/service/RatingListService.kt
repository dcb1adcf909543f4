/*
 * Declares an ARouter provider that builds a course rating list adapter and reports through a
 * callback whether score or remark dialogs should open.
 */
package com.obvalia.talk.baseservice.service

import android.content.Context
import cn.cydevex.ui.BaseListAdapter
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 课程评分列表服务
 */
interface RatingListService: IProvider {
    fun createListAdapter(context: Context, uid: Long, gid: Long, type: Int, showBackIcon: Boolean, onJumpToEvaluateCallback: (showScoreDialog: Boolean, showRemarkDialog: Boolean) -> Unit): BaseListAdapter<*>
}
