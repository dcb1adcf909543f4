/*
 * Sends two requests, each built with HttpTaskBuilder, bound to an optional LifecycleOwner and
 * answered by a listener that reads task.result. The coin request hands back a count or an error
 * message through lambdas, while the play-finished request reports through the nullable
 * OnSetPreviewAudio callback.
 */
package com.obvalia.preview.model

import androidx.lifecycle.LifecycleOwner
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONException
import org.json.JSONObject

object PreviewOperation {

    /**
     * 获取课前预习显示看的金币数
     */
    fun getPreviewRewardCount(
        owner: LifecycleOwner?,
        success: ((Int) -> Unit),
        error: ((String) -> Unit)
    ) {
        HttpTaskBuilder("/kidstudentother/coin/get")
            .putParams(JSONObject().apply {
                // The exception is swallowed, so a failed put leaves sourcetype out of the request
                // body.
                try {
                    this.put("sourcetype", 1)
                } catch (e: JSONException) {
                }
            })
            .setLifecycleOwner(owner)
            .setListener { task ->
                val res = task.result
                if (res.success) {
                    // A missing ent object or coincnt key yields 0, so success also fires with 0
                    // when no count comes back.
                    val coin = res.data.optJSONObject("ent")
                    success(coin?.optInt("coincnt") ?: 0)
                } else {
                    error(res.errMsg())
                }
            }
            .build()
    }

    /**
     * 标记课前预习播放完成
     */
    fun setPreviewPlayFinished(
        owner: LifecycleOwner?,
        reviewId: Long,
        audio: OnSetPreviewAudio?) {
        
        HttpTaskBuilder("/courseware/review/student/starcoin")
            .putParams(JSONObject().apply {
                try {
                    this.put("reviewid", reviewId)
                } catch (e: JSONException) {
                }
            })
            .setLifecycleOwner(owner)
            .setListener { task ->
                val res = task.result
                if (res.success) {
                    // With a null audio callback, neither success nor failure is reported.
                    audio?.onSetPreviewAudio()
                } else {
                    audio?.onSetPreviewAudioFailed(res.errMsg())
                }
            }
            .build()
    }

    interface OnSetPreviewAudio {
        fun onSetPreviewAudio()
        fun onSetPreviewAudioFailed(errorMessage: String)
    }
}
