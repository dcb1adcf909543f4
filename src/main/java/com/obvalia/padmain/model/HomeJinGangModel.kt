/*
 * Requests the icon list for one position type as soon as it is constructed. It parses ent.items
 * into MyMineModel entries and always hands the callback a list, which is empty when the request
 * fails.
 */
package com.obvalia.padmain.model

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LifecycleOwner
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * 金刚区数据处理
 * */
class HomeJinGangModel constructor(
    owner: LifecycleOwner?,
    positionType: Int,
    resultData: (ObservableArrayList<MyMineModel>) -> Unit,
) {

    init {
        HttpTaskBuilder("/kidapi/kidstudentother/icon/jingang/list")
            .putParam("positiontype", positionType)
            .setLifecycleOwner(owner)
            .setListener { httpTask ->
                val list = ObservableArrayList<MyMineModel>()
                val httpResult = httpTask.result
                if (httpResult.success) {
                    // If reading ent.items or parsing throws, the callback still gets the list and
                    // the listener returns. The list may hold the entries parsed before the error.
                    try {
                        val items =
                            httpTask.result.data.optJSONObject("ent")
                                .optJSONArray("items")
                        MyMineModel.parse(items, list)
                    } catch (e: Exception) {
                        resultData(list)
                        return@setListener
                    }
                }
                // Reached on success and on a failed result. A failed result leaves the list
                // empty.
                resultData(list)
            }.build()
    }
}
