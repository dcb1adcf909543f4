/*
 * Uploads one local file to the /upload/file endpoint and reports the outcome through an optional
 * OnUploadLog callback. uploadFile checks the path and size, builds JSON metadata plus a single
 * file entry, then starts an UploadTask. The task's completion lambda routes into
 * handleUploadResult. If the task is rejected at start, the rejection is sent as an analytics
 * event through reportEventByReflection and passed to the callback directly.
 */
package com.obvalia.log

import android.content.Context
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.network.HttpEngine
import com.obvalia.network.HttpTask
import com.obvalia.network.UploadTask
import com.obvalia.utils.ContextUtil
import com.obvalia.utils.LogEx
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Method
import java.util.concurrent.RejectedExecutionException

object UploadLogFile {

    /**
     * Runs from the UploadTask completion lambda and branches on task.result.success, calling
     * either onSuccess or onFailure; a null log only skips the notification.
     */
    private fun handleUploadResult(dest: String, log: OnUploadLog?, task: HttpTask) {
        val result = task.result
        if (result.success) {
            LogEx.d("upload log file success : $dest")
            log?.onSuccess()
        } else {
            LogEx.d("upload log file failed : ${result.getErrorMessage()}")
            log?.onFailure(task.result.getErrorMessage())
        }
    }

    /**
     * 通过反射调用 UMAnalyticsHelper.reportEvent 上报事件
     */
    fun reportEventByReflection(context: Context, id: String, tag: String) {
        try {
            val helperClass: Class<*> = UMAnalyticsHelper::class.java
            // Looks up reportEvent by its exact (Context, String, String) signature and invokes it
            // with a null receiver, so it only works as a static method; any lookup or invocation
            // exception is printed and swallowed, so callers never see a failure.
            val method: Method =
                helperClass.getDeclaredMethod(
                    "reportEvent",
                    Context::class.java,
                    String::class.java,
                    String::class.java
                )
            method.isAccessible = true
            method.invoke(null, context, id, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uploadFile(
        filePath: String?,
        dest: String,
        maxSize: Int,
        businessType: String,
        mime: String?,
        log: OnUploadLog?
    ) {

        if (filePath.isNullOrEmpty()) {
            return
        }

        val file = File(filePath)
        //如果文件不存在、为空或者文件大小超过maxSize，不上传
        if (!file.exists() || file.length() == 0L || file.length() > maxSize) {
            // Returning here calls neither onSuccess nor onFailure, so a caller waiting on log
            // hears nothing; length is in bytes, so a maxSize of 1048576 skips a 2000000-byte
            // file.
            return
        }
        val info = JSONObject()
        // A JSONException is only printed, so the upload still goes ahead with whatever keys were
        // already put.
        try {
            info.put("busstype", businessType) //业务类型
            info.put("filename", dest)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val files: MutableList<HttpEngine.UploadFile> = ArrayList()
        // Exactly one file goes up, under the field name data; a null mime falls back to
        // application/octet-stream.
        files.add(
            HttpEngine.UploadFile(
                file,
                "data",
                mime ?: "application/octet-stream"
            )
        )

        // Inside handleUploadResult, dest only appears in the success log line; the server
        // receives it through the filename key in info.
        val task: HttpTask = UploadTask("/upload/file", HttpEngine.getInstance(ContextUtil.getContext()), files, info) { task ->
            handleUploadResult(dest, log, task)
        }
        //线程池可能拒绝任务，这里捕获异常并上报
        try {
            task.start()
        } catch (ex: RejectedExecutionException) {
            // A rejected task never runs its callback, so log is told of the failure here.
            reportEventByReflection(ContextUtil.getContext(), "RejectedExecutionException", "/upload/file")
            log?.onFailure(ex.toString())
        }

    }

    interface OnUploadLog {
        fun onSuccess()
        fun onFailure(error: String)
    }
}
