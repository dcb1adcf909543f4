/*
 * Sends a request to open a red paper by its id and passes the outcome to an optional
 * OnOpenRedPaper callback. On success it parses a nested object from the response.
 */
package com.rendavel.chat.operation

import android.content.Context
import cn.obvalia.badge.model.CheckInRedPaper
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

object CheckInRedPaperOperation {
    interface OnOpenRedPaper{
        fun onSuccess(redPaper: CheckInRedPaper)
        fun onFailure(errMsg: String?)
    }

    /*领取红包
    *
    * */
    fun openRedPaper(context: Context?, id: Long, onOpenRedPaper: OnOpenRedPaper?){
        // The request is bound to a lifecycle owner derived from context. Its listener routes the
        // finished task to handleResult, so a null callback means the outcome is simply dropped.
        HttpTaskBuilder("/trade/luckybag/grab/open")
            .putParam("id",id)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener {
                handleResult(onOpenRedPaper,it)
            }
            .build()

    }

    private fun handleResult(onOpenRedPaper: OnOpenRedPaper?, task: HttpTask?) {
        // Success requires a non-null task, a non-null result and a true success flag. Every other
        // case goes to onFailure, whose message is null when the task or result is missing.
        if (task != null && task.result != null && task.result.success) {
            // The object is read from data.ent.info, and if data, ent or info is absent, parse
            // receives null.
            onOpenRedPaper?.onSuccess(CheckInRedPaper().parse(
                task.result?.data?.optJSONObject("ent")?.optJSONObject("info")
            ))
        }else{
            onOpenRedPaper?.onFailure(task?.result?.errorMessage())
        }

    }


}
