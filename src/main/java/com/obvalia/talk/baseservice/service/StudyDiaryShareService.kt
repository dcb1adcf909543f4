/*
 * Declares an ARouter provider that shares JSON-described study diary content from an Activity,
 * passing a Param to the callback.
 */
package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.log.Param
import org.json.JSONObject

/**
 * 听课日记分享
 */
interface StudyDiaryShareService: IProvider {
    fun share(json: JSONObject, activity: Activity, shareCallback : (Param) -> Unit)
}
