/*
 * Requests data from two endpoints through HttpTaskBuilder, tied to an optional LifecycleOwner,
 * and hands the parsed results to listener interfaces. loadData turns the ent.data object into
 * three ShopMallBean entries, one per place key, or reports null when the request fails.
 * getTaskNum reads one integer from ent and reports -1 when the request fails or ent is absent.
 */
package com.obvalia.junior.starcoin.model

import androidx.lifecycle.LifecycleOwner
import com.obvalia.junior.starcoin.bean.ShopMallBean
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

class ShopMallModel {

    fun loadData(owner: LifecycleOwner?, onModelResultListener: OnModelResultListener) {
        HttpTaskBuilder("/financeklapi/shopmall/recmd/list")
                .setLifecycleOwner(owner)
                .setListener { result ->
                    if (result.result.success) {
                        // On success the list always holds three beans in place order, even when
                        // ent, data or a place is missing; such beans keep null fields because the
                        // safe calls yield null.
                        val list = ArrayList<ShopMallBean>()
                        val ent = result.result.data.optJSONObject("ent")
                        val data = ent?.optJSONObject("data")

                        // The three run blocks differ only in the place key they read.
                        run {
                            val place1 = data?.optJSONObject("place1")
                            val bean = ShopMallBean()
                            // optString yields an empty string when a place exists but lacks the
                            // key. getString would throw JSONException.
                            bean.desc = place1?.optString("desc")
                            bean.pic = place1?.optString("pic")
                            bean.route = place1?.optString("route")
                            bean.price = place1?.optString("price")

                            list.add(bean)
                        }

                        run {
                            val place2 = data?.optJSONObject("place2")
                            val bean = ShopMallBean()
                            bean.desc = place2?.optString("desc")
                            bean.pic = place2?.optString("pic")
                            bean.route = place2?.optString("route")
                            bean.price = place2?.optString("price")

                            list.add(bean)
                        }

                        run {
                            val place3 = data?.optJSONObject("place3")
                            val bean = ShopMallBean()
                            bean.desc = place3?.optString("desc")
                            bean.pic = place3?.optString("pic")
                            bean.route = place3?.optString("route")
                            bean.price = place3?.optString("price")

                            list.add(bean)
                        }

                        onModelResultListener.onResult(list)
                    } else {
                        // Failure is signalled to the listener by null, not by an empty list.
                        onModelResultListener.onResult(null)
                    }
                }
                .build()
    }

    /**
     * The listener receives null on failure, or a list of exactly three beans on success.
     */
    interface OnModelResultListener {
        fun onResult(list: List<ShopMallBean>? )
    }

    fun getTaskNum(owner: LifecycleOwner?, onTaskNumResultListener: OnTaskNumResultListener) {
        HttpTaskBuilder("/cottage/todocenter/starcntcoin/v2")
                .setLifecycleOwner(owner)
                .setListener { result ->
                    if (result.result.success) {
                        val ent = result.result.data.optJSONObject("ent")
                        // The elvis branch runs only when ent is null, because onTaskNum returns
                        // Unit and so the run block never yields null.
                        ent?.run {
                            // optInt gives 0 when starcnt is missing or not numeric, so a zero
                            // count cannot be told apart from an absent one, while -1 marks
                            // failure.
                            val taskNum = this.optInt("starcnt")
                            onTaskNumResultListener.onTaskNum(taskNum)
                        } ?: kotlin.run {
                            onTaskNumResultListener.onTaskNum(-1)
                        }
                    } else {
                        onTaskNumResultListener.onTaskNum(-1)
                    }
                }
                .build()
    }

    interface OnTaskNumResultListener {
        /**
         * num is nullable, but the calls shown here pass either a count or -1, never null.
         */
        fun onTaskNum(num: Int?)
    }

}
