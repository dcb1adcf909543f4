/*
 * Builds the reward dialog shown after a share, reading the coin count, the image and jump fields
 * and two string lists from the response's "ent" object. Any parse failure makes parse return null
 * instead of throwing.
 */
package cn.obvalia.junior.afterclass.model

import org.json.JSONObject

/**
 * 益智分享完成后送智慧豆success弹窗
 */
class ShareCoinSuccessInfo(
    var coincnt:Int,
    val extra:ArrayList<String>?,
    val color:ArrayList<String>?,
    val image:String?,
    val jumpimage:String?,
    val jumpimagepad:String?,
    val jumpurl:String?
){
    companion object{
        @androidx.annotation.Nullable
        fun parse(jsonObject: JSONObject):ShareCoinSuccessInfo?{
            try {
                // If "ent" is absent, this is null and the next call throws, which the catch turns
                // into a null result.
                val ent = jsonObject.optJSONObject("ent")
                var coicnt = ent.optInt("coincnt")
                var extra = ArrayList<String>()
                var color = ArrayList<String>()
                var image = ent.optString("image")
                var jumpimage = ent.optString("jumpimage")
                var jumpimagepad = ent.optString("jumpimagepad")
                var jumpurl = ent.optString("jumpurl")
                var extraArry = ent.optJSONArray("extra")
                var colorArry = ent.optJSONArray("color")

                // Each element is cast to String, so a non-string entry throws ClassCastException
                // and the whole result becomes null. An absent array leaves the list empty rather
                // than null.
                if (extraArry != null) {
                    for (i in 0 until extraArry.length()){
                        extra.add(extraArry.get(i) as String)
                    }
                }

                if (colorArry != null) {
                    for (i in 0 until colorArry.length()){
                        color.add(colorArry.get(i) as String)
                    }
                }

                return ShareCoinSuccessInfo(coicnt,extra,color,image, jumpimage, jumpimagepad, jumpurl)
            }catch (e:Exception){
                // malformed data yields null
            }

            return null
        }
    }
}
