/*
 * Parses the weekly study-diary share settings (share flag, button text, coin amounts, reward flag
 * and alert text) from the "ent" object, returning null when parsing throws.
 */
package cn.obvalia.junior.afterclass.model

import org.json.JSONObject

/**
 * 学习手册周分享model
 */
class StudyDiaryWeeklyShareInfo(
    var buttontext: String,
    val shouleshare:Boolean,
    val coin:Int,
    val extra:String?,
    val color:String?,
    val shouldreward:Boolean,
    val shouldrewardcoin:Int?,
    val alerttext:String,
    val alertcolortext:ArrayList<String>,
) {

    companion object {
        fun parse(jsonObject: JSONObject): StudyDiaryWeeklyShareInfo?{
            try {
                var coins = ArrayList<String>()
                // A missing "ent" makes the following calls throw NullPointerException, which is
                // caught below so parse returns null.
                val ent = jsonObject.optJSONObject("ent")
                var shouleshare = ent.optBoolean("shouleshare")
                var buttontext = ent.optString("buttontext")?:""
                var coin = ent.optInt("coin")
                var extra = ent.optString("extra")
                var color = ent.optString("color")
                var shouldreward = ent.optBoolean("shouldreward")
                // A missing key yields 0 here, as it does for coin.
                var shouldrewardcoin = ent.optInt("shouldrewardcoin")
                var alerttext =ent.optString("alerttext")?:""
                var alertcolortext = ent.optJSONArray("alertcolortext")

                // The alert colour strings are gathered into coins, which is passed as
                // alertcolortext. An absent array gives an empty list, while a non-string element
                // throws and yields null.
                if (alertcolortext != null) {
                    for (i in 0 until alertcolortext.length()){
                        coins?.add(alertcolortext.get(i) as String)
                    }
                }

                return StudyDiaryWeeklyShareInfo(buttontext,shouleshare,coin,extra,color,shouldreward,shouldrewardcoin,alerttext,coins)
            }catch (e:Exception){
                // malformed data yields null
            }

            return null
        }

    }

}
