/*
 * Models one purchasable item parsed from a JSON object, with its position, layer, price and names
 * in two languages. fromJson fills the fields that have private setters. isUsing stays publicly
 * settable so callers can mark an item as in use after parsing. Items sort by layer through
 * compareTo.
 */
package com.obvalia.cabin.model

import com.obvalia.utils.AndroidPlatformUtil
import java.io.Serializable
import org.json.JSONObject

class Goods : Serializable, Comparable<Goods> {
    var parentid = 0L //所属父物品Id
        private set
    var classify = 0L // 所属classify
        private set
    var goodsid = 0L // 物品ID
        private set
    var price = 0 // 价格
        private set
    var layer = 0 // z
        private set
    var x = 0.0 // x坐标
        private set
    var y = 0.0 // y坐标
        private set
    var xRatio = 0.0
        private set
    var xyRatio = 0.0
        private set

    /**
     * Returns name when AndroidPlatformUtil.isChinese() is true, else englishName. Either may be empty if
     * the JSON lacked it.
     */
    fun getGoodsName(): String {
        return if (AndroidPlatformUtil.isChinese()) name else englishName
    }

    var tiny = ""
        private set

    var origin = ""
        private set
    private var name = "" // 名称
    private var englishName = ""
    var isBuy = false // 是否已购买
        private set
    /**
     * Not read from JSON; GoodsList and GoodsOperation set it when the response lists the item as
     * in use.
     */
    var isUsing = false // 是否使用中
    var mutex = false // 是否互斥物品
        private set

    companion object {
        /**
         * Returns null for a null object. Otherwise absent keys fall back to org.json defaults: 0
         * for the ids, price and layer, false for the booleans, an empty string for the strings,
         * and NaN for x, y, xratio and xyratio.
         */
        fun fromJson(jGoods: JSONObject?): Goods? {
            if (null == jGoods) {
                return null
            }
            val goods = Goods()
            goods.parentid = jGoods.optLong("parentid")
            goods.classify = jGoods.optLong("classify")
            goods.goodsid = jGoods.optLong("gid")
            goods.price = jGoods.optInt("price")
            goods.layer = jGoods.optInt("z")
            goods.x = jGoods.optDouble("x")
            goods.y = jGoods.optDouble("y")
            goods.xRatio = jGoods.optDouble("xratio")
            goods.xyRatio = jGoods.optDouble("xyratio")
            goods.tiny = jGoods.optString("tiny")
            goods.origin = jGoods.optString("origin")
            goods.name = jGoods.optString("name")
            goods.englishName = jGoods.optString("ename")
            goods.isBuy = jGoods.optBoolean("isbuy")
            goods.mutex = jGoods.optBoolean("mutex")
            return goods
        }
    }

    /**
     * Orders by layer alone, so two items on the same layer compare equal whatever their ids. For
     * example, layer 3 against layer 5 gives -1.
     */
    override fun compareTo(other: Goods): Int {
        if (layer == other.layer) {
            return 0
        }
        return if (layer > other.layer) 1 else -1
    }
}
