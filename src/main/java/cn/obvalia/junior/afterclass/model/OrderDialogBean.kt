/*
 * Holds the id, position and content of the custom dialog shown after payment, built by parse from
 * a flat JSON object.
 */
package cn.obvalia.junior.afterclass.model

import org.json.JSONObject

/**
 * 支付完成弹窗自定义显示
 */
class OrderDialogBean(
        var id:Int,
        val position: Int,
        val content:String?,
) {

    companion object {
        /**
         * Reads the keys directly from data, with no "ent" wrapper; missing keys give 0 or an
         * empty string.
         */
        fun parse(data: JSONObject): OrderDialogBean {
            return OrderDialogBean(
                 id = data.optInt("id"),
                 position = data.optInt("position"),
                 content = data.optString("content"),
            )
        }
    }
}
