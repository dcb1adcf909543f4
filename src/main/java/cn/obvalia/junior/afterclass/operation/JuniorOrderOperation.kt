/*
 * Wraps several after-class HTTP requests about orders, lessons and sharing, each built with
 * HttpTaskBuilder for one server path. Every method packs its arguments into request parameters
 * and ties the task to a lifecycle owner derived from the optional Context. It then registers a
 * listener that reads task.result. On success the listener usually digs into the "ent" child of
 * the data object and hands parsed values to a callback. Some methods report failures through an
 * error callback, while others make no callback at all on failure. The object keeps no state
 * between calls.
 */
package cn.obvalia.junior.afterclass.operation

import android.content.Context
import android.graphics.Color
import cn.weldalor.im.picture.PictureMessageContent
import cn.obvalia.junior.afterclass.model.OrderDialogBean
import cn.obvalia.junior.afterclass.model.ShareCoinSuccessInfo
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONException
import org.json.JSONObject

object JuniorOrderOperation {

    /**
     * 从后台获取课评分享图片
     */
    interface OnGetShareImage {
        fun onImageParsed(pictureMessageContent: PictureMessageContent, channel: Int, bottomColor: Int)
        fun onImageFailed(error: String?)
    }

    /**
     * 同步课程播放记录
     */
    fun syncAudioPlayRecord(context: Context?, srcid: Long, startTs: Long) {
        val jsonObject = JSONObject()
        // If any put throws, the later fields are skipped and the task is still built with only
        // the fields added so far.
        try {
            jsonObject.put("roomid", srcid)
            jsonObject.put("from", 3)
            jsonObject.put("startts", startTs)
        } catch (_: JSONException) {
        }

        // The listener ignores the result, so callers get no feedback on whether the play record
        // was synced.
        HttpTaskBuilder("/rtcsyncrecord/audioplay")
            .putParams(jsonObject)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener {
                return@setListener
            }.build()
    }

    /**
     * 获取订单的分享预制内容
     */
    fun requestShareMessages(context: Context?, orderId: Long, onGetShareMessages: (ArrayList<OrderDialogBean>) -> Unit ){
        // The callback always receives a list, which is empty when the request fails or the data
        // has no "ent" object holding an "items" array.
        HttpTaskBuilder("/kidhomework/sharecontentbyorderid/get")
            .putParam("orderid", orderId)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                val result = ArrayList<OrderDialogBean>()
                task.result.let { jResult ->
                    if (jResult.success) {
                        val entObj = task.result.data.optJSONObject("ent")
                        entObj?.optJSONArray("items")?.let {
                            // Items are added in server order, and each element is read with
                            // optJSONObject, so a non-object element reaches OrderDialogBean.parse
                            // as null.
                            for (i in 0 until it.length()) {
                                result.add(OrderDialogBean.parse(it.optJSONObject(i)))
                            }
                        }
                    }
                }
                onGetShareMessages(result)
                return@setListener
            }.build()
    }

    /**
     * 获取评论截图
     */
    fun requestShareImage(context: Context?, imageType: Int, lessonId: Long, orderId: Long, srcId: Long, onGetShareImage: OnGetShareImage?) {

        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("orderid", orderId)
            jsonRequest.put("uid", srcId)
            jsonRequest.put("lessonid", lessonId)
            jsonRequest.put("imagetype", imageType)
        } catch (_: JSONException) {
        }

        HttpTaskBuilder("/order/student/share/get/image")
            .putParams(jsonRequest)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                task.result.let { jResult ->
                    if (jResult.success) {
                        // Default share background colour, used when ext is absent, has no
                        // sharebackcolor, or its value is not a colour.
                        var bottomColor = "#32D2FF"
                        // ent and ext are read independently, so ext still supplies the colour
                        // even when ent is missing.
                        val entObj = jResult.data?.optJSONObject("ent")
                        val extObj = task.result.data?.optJSONObject("ext")
                        if (extObj != null) {
                            bottomColor = extObj.optString("sharebackcolor", "#32D2FF")
                        }
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // parse, such as "#12345" with five hex digits. That exception is caught
                        // here, so the default colour is used instead of the callback failing.
                        var result = try {
                            Color.parseColor(bottomColor)
                        } catch (e: RuntimeException) {
                            Color.parseColor("#32D2FF")
                        }

                        val pictureMessageContent = PictureMessageContent()

                        // Without ent the callback still reports success, carrying an empty
                        // PictureMessageContent and channel 0.
                        if (entObj != null) {
                            onGetShareImage?.onImageParsed(
                                pictureMessageContent.fromJson(entObj.toString()),
                                extObj?.optInt("channel") ?: 0,
                                result
                            )
                        } else {
                            onGetShareImage?.onImageParsed(pictureMessageContent, 0, result)
                        }
                    } else {
                        onGetShareImage?.onImageFailed(jResult.errorMessage)
                    }
                }
            }.build()
    }

    /**
     * 获取成长日记分享信息
     */

    fun requestShareCoinInfo(context: Context?, srcId: Long, orderId: Long, lessonId: Long, stype: Long, coinCount: Long, onGetApplyAuditionStatus: ConsumptionLevelOperation.OnGetApplyAuditionStatus<ShareCoinSuccessInfo>?) {
        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("uid", srcId)
            jsonRequest.put("orderid", orderId)
            jsonRequest.put("lessonid", lessonId)
            jsonRequest.put("stype", stype)
            jsonRequest.put("coin", coinCount)
        } catch (_: JSONException) {
        }

        HttpTaskBuilder("/cottage/growthdiary/share/info/get")
            .putParams(jsonRequest)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                task.result.let { jResult ->
                    if (jResult.success) {
                        // A successful response whose data ShareCoinSuccessInfo.parse turns into
                        // null is reported through onError, passing the result's errorMessage even
                        // though the request itself succeeded.
                        val output = ShareCoinSuccessInfo.parse(task.result.data)
                        if (output == null) {
                            onGetApplyAuditionStatus?.onError(task.result.errorMessage)
                        } else {
                            onGetApplyAuditionStatus?.onSuccess(output)
                        }
                    } else {
                        onGetApplyAuditionStatus?.onError(jResult.errorMessage)
                    }
                }
                return@setListener
            }.build()
    }

    interface OnNotifyShareSuccess {
        fun onShareResult(success: Boolean)
    }


    /**
     * 通知服务器订单已分享，领取每周积分
     * @param orderId  订单ID
     */
    fun requestShareWeeklyCoin(context: Context?, orderId: Long, onNotifyShareSuccess: OnNotifyShareSuccess?) {

        // Only a successful response triggers onShareResult, and a failed request makes no
        // callback at all.
        HttpTaskBuilder("/order/student/order/shareweeklycoin")
            .putParam("orderid", orderId)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                task.result.let { jResult ->
                    if (jResult.success) {
                        val entObj = jResult.data.optJSONObject("ent")
                        // grant reads as false when ent is missing, when the key is missing, or
                        // when the value is not a boolean.
                        onNotifyShareSuccess?.onShareResult(entObj?.optBoolean("grant") ?: false)
                    }
                }
                return@setListener
            }.build()
    }

    interface OnGetAssessmentLessonHomeworkStatus {
        // 获取当前状态
        fun onStatusLoaded(coinCount: Int, isShare: Boolean)
    }


    /**
     * 查看是否分享后获得过星星
     *
     * @param homeworkId 课程作业Id
     * @param lessonId 课程id
     * @param uid 学生id
     */
    fun requestHomeworkStarStatus(context: Context?, homeworkId: Long, lessonId: Long, uid: Long, onGetAssessmentLessonHomeworkStatus: OnGetAssessmentLessonHomeworkStatus?) {
        HttpTaskBuilder("/kidhomework/eval/hasrewarestar/evalunitscore")
            .putParam("homeworkid", homeworkId)
            .putParam("lessonid", lessonId)
            .putParam("uid", uid)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                // 请求失败时回调 (0, true)
                var hasShare = true
                var coinCount = 0
                task.result.let { jResult ->
                    if (jResult.success) {
                        // The status fields may sit under "ent" or directly in data. If "ent"
                        // exists but is not an object, entObj is null and the callback gets (0,
                        // false).
                        val entObj = if (task.result.data.has("ent")) task.result.data.optJSONObject("ent") else task.result.data
                        coinCount = entObj?.optInt("coincnt") ?: 0
                        // On success a missing isshare reads as false, unlike the failure default
                        // of true, so data {"coincnt":3} gives (3, false).
                        hasShare = entObj?.optBoolean("isshare") ?: false
                    }
                }
                onGetAssessmentLessonHomeworkStatus?.onStatusLoaded(coinCount, hasShare)
            }.build()
    }
}
