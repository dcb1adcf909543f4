/*
 * Builds a ClassShareTips from JSON. The four string arrays are copied element by element into new
 * lists, and the scalar fields are read with opt defaults. A missing array leaves its list empty,
 * so extras and colors are never null even though their types allow it.
 */
package cn.obvalia.junior.afterclass.studydiary

import org.json.JSONObject

/**
 * 转义报告分享数据
 */
class ClassShareTips(
    val extras: ArrayList<String>?,
    val colors: ArrayList<String>?,
    buttonType: Int,
    buttontext: String,
    val alerttext: ArrayList<String>,
    val alertcolortext: ArrayList<String>,
    val image: String,
    extraInfo: String?
) {
    companion object {
        fun parse(data: JSONObject): ClassShareTips {

            val extras = arrayListOf<String>()
            val colors = arrayListOf<String>()
            val alertTexts = arrayListOf<String>()
            val alertColorTexts = arrayListOf<String>()

            val extraJsonArray = data.optJSONArray("extra")
            val colorsJsonArray = data.optJSONArray("color")

            // A missing buttontype gives 0, and a missing buttontext gives an empty string.
            val buttonType = data.optInt("buttontype")
            val buttonText = data.optString("buttontext")

            val alertTextJsonArray = data.optJSONArray("alerttext")
            val alertColorJsonArray = data.optJSONArray("alertcolortext")

            val image = data.optString("image")

            // Each element is cast to String, so a number or JSON null in any array throws
            // ClassCastException and the whole parse fails.
            extraJsonArray?.let {
                for (i in 0 until extraJsonArray.length()) {
                    extras.add(extraJsonArray[i] as String)
                }
            }
            colorsJsonArray?.let {
                for (i in 0 until colorsJsonArray.length()) {
                    colors.add(colorsJsonArray[i] as String)
                }
            }

            alertTextJsonArray?.let {
                for (i in 0 until alertTextJsonArray.length()) {
                    alertTexts.add(alertTextJsonArray[i] as String)
                }
            }
            alertColorJsonArray?.let {
                for (i in 0 until alertColorJsonArray.length()) {
                    alertColorTexts.add(alertColorJsonArray[i] as String)
                }
            }
            // optString returns an empty string when the key is missing, so extraInfo is never
            // null here.
            val extrainfo = data.optString("extrainfo")

            // buttonType, buttonText and extraInfo are plain constructor parameters, not
            // properties, so the returned object does not keep them.
            return ClassShareTips(
                extras, colors,
                buttonType, buttonText, alertTexts, alertColorTexts, image, extrainfo
            )
        }
    }
}
