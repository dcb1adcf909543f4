/*
 * Requests a user's item list for one parent id and gender, and keeps two side lists from the
 * response extension: items currently in use, and default items per category. parseExtension fills
 * both lists. parseItem then marks a listed item as in use when its id appears in the in-use list,
 * so the extension must be parsed before the items for that marking to take effect. getDefault
 * looks up a default item by category.
 */
package com.obvalia.cabin.model

import com.obvalia.talk.baseservice.query.QueryList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 小屋配置列表接口请求
 */
class GoodsList(private var uid: Long, private var parentId: Long, private var gender: Int) :
    QueryList<Goods>() {

    //已使用的物品
    private val goodsList: ArrayList<Goods> = arrayListOf()
    //默认物品
    private val defaultGoods: ArrayList<Goods> = arrayListOf()

    /**
     * 拼接query body body为请求的参数
     */
    @Throws(JSONException::class)
    override fun fillQueryBody(body: JSONObject?) {
        // Base parameters go in first; when body is null, none of the three parameters are added.
        super.fillQueryBody(body)
        body?.put("uid", uid)
        body?.put("parentid", parentId)
        body?.put("gender", gender)
    }

    override fun getQueryUrlSuffix(): String {
        return "/cottage/goods/listcoin"
    }

    /**
     * 获取接口返回中的拓展字段
     */
    override fun parseExtension(result: JSONObject?) {
        // Both lists are cleared so that a repeated parse replaces their contents rather than
        // appending to them.
        goodsList.clear()
        defaultGoods.clear()

        // In-use items come from result.useing.items; a missing object or array leaves the list
        // empty.
        var jUsing:JSONObject? = result?.optJSONObject("useing")
        var jUseItems:JSONArray? = jUsing?.optJSONArray("items");

        var nCount:Int = 0
        if (null != jUseItems) {
            nCount = jUseItems.length()!!
            if (nCount > 0) {
                for (i in 0 until nCount) {
                    // An entry that is not a JSON object gives null from fromJson and is skipped.
                    var goods = Goods.fromJson(jUseItems!!.optJSONObject(i))
                    if (null != goods) {
                        goods.isUsing = true
                        goodsList.add(goods)
                    }
                }
            }
        }
        // Defaults come from result.def.items and keep their isUsing value of false.
        var jDef:JSONObject? = result?.optJSONObject("def")
        var jDefItems:JSONArray? = jDef?.optJSONArray("items")
        if (null != jDefItems) {
            nCount = jDefItems.length()!!
            if (nCount > 0) {
                for (i in 0 until nCount) {
                    var goods = Goods.fromJson(jDefItems!!.optJSONObject(i))
                    if (null != goods) {
                        defaultGoods.add(goods)
                    }
                }
            }
        }
    }

    /**
     * Returns the first default whose classify matches, in response order, or null if no default
     * matches.
     */
    fun getDefault(classify:Long): Goods? {
        defaultGoods.forEach {
            if (it.classify == classify) {
                return it
            }
        }
        return null
    }

    /**
     * 解析列表索引数据
     */
    override fun parseItem(result: JSONObject?): Goods? {
        var goods = Goods.fromJson(result)
        // If fromJson returned null, no id compares equal, so the !! below is only reached for a
        // non-null item.
        goodsList.forEach {
            var bUsed = false
            if (it.goodsid == goods?.goodsid) {
                bUsed = true
            }
            if (bUsed) {
                goods!!.isUsing = true
                return@forEach
            }
        }
        return goods
    }
}
