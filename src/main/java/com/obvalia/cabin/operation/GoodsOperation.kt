/*
 * Wraps three item endpoints behind callback interfaces: buying items, loading a user's in-use
 * items, and fetching a QR code URL. Each public method configures an HttpTaskBuilder with a
 * lifecycle owner and a listener lambda, then builds it. The lambda hands the finished task to a
 * private handler. Each handler counts the call as successful only when the task and its result
 * are non-null and the result's success flag is true. Otherwise it reports the result's error
 * message, or an empty string when there is none.
 */
package com.obvalia.cabin.operation

import androidx.lifecycle.LifecycleOwner
import com.obvalia.cabin.model.Goods
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONArray

object GoodsOperation {

    /**
     * Delivers the URL on success, or an error message that may be empty.
     */
    interface OnGerQrCode{
        fun onQrCodeLoaded(data: String)
        fun onQrCodeFailed(data: String)
    }

    interface OnGetLeftStarCount{

    }

    interface OnSetUserGoodsSetting {
        fun onSetSucceeded()
        fun onSetFailed(data: String)
    }

    /**
     * onGoodsLoaded may receive an empty list when the response carries no items.
     */
    interface OnGetUserGoodsSetting {
        fun onGoodsLoaded(data: ArrayList<Goods>)
        fun onGoodsLoadFailed(data: String)
    }



    // 购买物品列表
    fun buyUserGoods(owner: LifecycleOwner, goods: ArrayList<Long>,
                     listener: OnSetUserGoodsSetting) {
        val jGids = JSONArray()
        // Ids are sent as a JSON array in list order; an empty list sends an empty array.
        for (id in goods) {
            jGids.put(id)
        }
        HttpTaskBuilder("/cottage/goods/buycoin").setLifecycleOwner(owner)
            .putParam("gids", jGids).setListener { task -> handleSetGoodsResult(listener, task)
            }
            .build()
    }

    private fun handleSetGoodsResult(listener: OnSetUserGoodsSetting, task: HttpTask?) {
        val succeeded = task != null && task.result != null && task.result.success
        if (succeeded) {
            listener.onSetSucceeded()
        } else {
            var error = ""
            if (task != null && task.result != null && task.result.errorMessage != null) {
                error = task.result.errorMessage
            }
            listener.onSetFailed(error)
        }
    }

    fun fetchUserGoods(owner: LifecycleOwner, id: Long, gender: Int,
                       listener: OnGetUserGoodsSetting) {
        HttpTaskBuilder("/cottage/goods/show/getcoin").putParam("uid", id)
            .putParam("gender", gender).setLifecycleOwner(owner)
            .setListener { task -> handleUserGoodsResult(listener, task)
            }
            .build()
    }

    private fun handleUserGoodsResult(listener: OnGetUserGoodsSetting, task: HttpTask?) {
        val succeeded = task != null && task.result != null && task.result.success
        if (succeeded) {
            val goodsList = ArrayList<Goods>()
            // Items are read from data.ent.items. If any level is missing, nCount is 0 and the
            // listener still gets an empty list on the success path.
            val items: JSONArray? = task!!.result.data?.optJSONObject("ent")?.optJSONArray("items")

            val nCount = items?.length() ?: 0
            if (nCount > 0) {
                for (i in 0 until nCount) {
                    // Entries that are not JSON objects give null from fromJson and are skipped.
                    var goods = Goods.fromJson(items!!.optJSONObject(i))
                    if (null != goods) {
                        // Every item returned by this endpoint is treated as in use.
                        goods.isUsing = true
                        goodsList.add(goods)
                    }
                }
            }
            listener.onGoodsLoaded(goodsList)
        } else {
            var error = ""
            if (task != null && task.result != null && task.result.errorMessage != null) {
                error = task.result.errorMessage
            }
            listener.onGoodsLoadFailed(error)
        }
    }

    fun fetchQrCode(owner: LifecycleOwner, listener: OnGerQrCode) {

        HttpTaskBuilder("/cottage/goods/show/qrcode").setLifecycleOwner(owner)
            .setListener { task -> handleQrCodeResult(listener!!, task)
            }
            .build()
    }

    private fun handleQrCodeResult(listener: OnGerQrCode, task: HttpTask?) {
        val succeeded = task?.result != null && task.result.success
        if (succeeded) {
            val result = task!!.result.data
            val jUrl = result?.optJSONObject("ent")
            // A successful response without an ent object is reported as a failure with an empty
            // message.
            if (jUrl == null) {
                listener.onQrCodeFailed("")
                return
            }
            // A missing url key yields an empty string, which is still passed to onQrCodeLoaded as
            // a success.
            val url: String = jUrl.optString("url")
            listener.onQrCodeLoaded(url)
        } else {
            var error = ""
            if (task != null && task.result != null && task.result.errorMessage != null) {
                error = task.result.errorMessage
            }
            listener.onQrCodeFailed(error)
        }
    }
}
