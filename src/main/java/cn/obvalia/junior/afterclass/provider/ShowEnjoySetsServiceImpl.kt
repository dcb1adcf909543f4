/*
 * Routed service that shows the enjoy-set rating dialog and reports the answer back through a
 * RouteResult. parseData must run before startService, because the lesson and room ids it stores
 * default to 0 otherwise.
 */
package cn.obvalia.junior.afterclass.provider

import android.app.Activity

import cn.obvalia.junior.afterclass.dialog.EnjoySetDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

import org.json.JSONObject

@Route(path = "/junior_afterclass/service/show_enjoy_sets")
class ShowEnjoySetsServiceImpl : RendaVelProvider() {
    private var roomId = 0L
    private var lessonId: Long = 0L

    override fun parseData(routeParam: Param) {
        lessonId = routeParam.getLong("lessonId", 0)
        roomId = routeParam.getLong("roomId", 0)
    }

    override fun startService(activity: Activity?): RouteResult {
        // The result is returned at once, and the rating arrives later through its callback when
        // the dialog answers.
        val routeResult = RouteResult(true, JSONObject(), true)
        EnjoySetDialog.requestEnjoySet(activity, lessonId, roomId) { confirm, teacherRating, courseWareRating, reason ->
            submitEnjoySets(routeResult, confirm, teacherRating, courseWareRating, reason)
        }
        return routeResult
    }

    private fun submitEnjoySets(routeResult: RouteResult, confirm: Boolean, teacherRating: Int, courseWareRating: Int, reason: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("confirm",  confirm)
        jsonObject.put("teacherRating",  teacherRating)
        jsonObject.put("courseWareRating",  courseWareRating)
        // In org.json, putting a null value removes the key, so a null reason leaves the payload
        // with only the other three fields.
        jsonObject.put("reason", reason)
        // If no callback was set on the result, the answer is dropped.
        routeResult.getCallback()?.invoke(confirm, jsonObject)
    }
}
