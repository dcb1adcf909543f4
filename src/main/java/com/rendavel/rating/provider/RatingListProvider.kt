/*
 * Builds a rating list adapter for a servicer behind an ARouter route. It wires a RatingQueryList
 * to a RatingAdapter and starts the first load.
 */
package com.rendavel.rating.provider

import android.content.Context
import cn.cydevex.ui.BaseListAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.rating.student.RatingAdapter
import com.rendavel.rating.student.model.RatingQueryList
import com.obvalia.talk.baseservice.service.RatingListService

@Route(path = "/rating/service/list/get", name = "提供列表")
class RatingListProvider : RatingListService {

    override fun init(context: Context?) {}

    override fun createListAdapter(context: Context,
                                   servicerId:Long,
                                   courseId: Long,
                                   limit: Int,
                                   showTeacher: Boolean,
                                   result: (isSuccess: Boolean, hasMoreData: Boolean) -> Unit): BaseListAdapter<*> {

        val list = RatingQueryList(servicerId)
        list.setLimit(limit)
        // For a courseId of zero or below, setCourseId is skipped.
        if (courseId > 0) {
            list.setCourseId(courseId)
        }

        // Registered before refresh so the first load is reported. isSuccess means the list holds
        // at least one item, so an empty result reports false.
        list.registerOnQueryFinishListener { _, _, _ ->
            result(list.itemCount() > 0, list.hasMore())
        }

        val adapter = RatingAdapter(context, list, limit)
        adapter.setShowTeacher(showTeacher)

        // The adapter is returned right after refresh is called; query results reach the caller
        // through the result callback.
        list.refresh()

        return adapter
    }
}
