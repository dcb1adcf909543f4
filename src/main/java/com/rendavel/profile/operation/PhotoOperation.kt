package com.rendavel.profile.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONArray

/**
 * 照片信息操作集合
 */
object PhotoOperation {

    /**
     * 请求添加照片的结果
     * @param photo 请求的结果监听器
     * @param task 请求的任务
     */
    private fun handleResult(photo: OnAddPhoto?, task: HttpTask) {
        // A null listener drops both outcomes without notice. The failure message may itself be
        // null.
        if (task.result.success) {
            photo?.onSuccess()
        } else {
            photo?.onFailure(task.result.errorMessage)
        }
    }

    /**
     * 添加照片到服务器
     * @param owner 网络请求绑定的生命周期
     * @param array 照片信息
     * @param onAddPhoto 添加照片结果的监听
     */
    fun addPhoto(owner: LifecycleOwner?, array: JSONArray?, onAddPhoto: OnAddPhoto?) {
        // The request is tied to owner's lifecycle, and every result is sent through handleResult.
        HttpTaskBuilder("/media/photo/add")
                .putParam("infos", array)
                .setLifecycleOwner(owner)
                .setListener { handleResult(onAddPhoto, it) }
                .build()
    }
}
