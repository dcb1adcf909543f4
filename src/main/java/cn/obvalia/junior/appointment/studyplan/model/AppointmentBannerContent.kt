/*
 * Parses banner tip entries from a JSON object. parse walks the items array under the ent object
 * and turns each object entry into an AppointmentBannerContent holding its content, its color and
 * a list of colortext strings. Missing keys yield empty strings rather than errors. Any exception
 * ends parsing and returns the entries built so far.
 */
package cn.obvalia.junior.appointment.studyplan.model

import org.json.JSONObject

class AppointmentBannerContent(
    val content: String,
    val color: String,
    val colortext: List<String>
) {

    companion object {
        /**
         * 解析提示选项内容
         */
        fun parse(jsonObject: JSONObject): List<AppointmentBannerContent> {
            val feedbackList = ArrayList<AppointmentBannerContent>()
            try {
                // If ent or items is absent, items is null and the method returns an empty list.
                val items = jsonObject.optJSONObject("ent")?.optJSONArray("items")
                items?.let { array ->
                    if (array.length() > 0) {
                        // Entries that are not JSON objects are skipped, so the result can be
                        // shorter than the array.
                        repeat(array.length()) { index ->
                            array.optJSONObject(index)?.let {
                                val textList = ArrayList<String>()

                                // A missing or empty colortext array gives the entry an empty
                                // list, and each member is read with optString.
                                val colorText = it.optJSONArray("colortext")
                                colorText?.let { colorArray ->
                                    if (colorArray.length() > 0) {
                                        repeat(colorArray.length()) { colorIndex ->
                                            textList.add(colorArray.optString(colorIndex))
                                        }
                                    }
                                }

                                feedbackList.add(
                                    AppointmentBannerContent(
                                        it.optString("content"),
                                        it.optString("color"),
                                        textList
                                    )
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }

            return feedbackList
        }
    }

}
