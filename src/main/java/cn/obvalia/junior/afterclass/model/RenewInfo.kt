/*
 * Carries the renewal popup flag, text and route; with a private constructor, parse is the only
 * way to build one.
 */
package cn.obvalia.junior.afterclass.model

import org.json.JSONObject

/**
 * 益智续费内容
 */
class RenewInfo private constructor(
    val renewpopup:Boolean,
    val content:String?,
    val route:String?
){
    companion object{
        fun parse(jsonObject:JSONObject):RenewInfo{
            val renewPopup = jsonObject.optBoolean("renewpopup")
            // Content comes from the "text" key, not "content".
            val content = jsonObject.optString("text")
            val route = jsonObject.optString("route")

            return RenewInfo(renewPopup,content,route)
        }
    }
}
