/*
 * Models one level for an XBanner carousel and parses the levels array under ent into a list of
 * such levels. The banner takes its title from leveltext and its image URL from picture, so those
 * two fields drive what the banner shows.
 */
package com.obvalia.learning.chart.model

import com.stx.xhb.androidx.entity.BaseBannerInfo
import org.json.JSONObject

class LevelInfo(
    val level: Int,
    val leveltext: String,
    val desc: String,
    val descen: String,
    val picture: String,
    val intros: List<String>) : BaseBannerInfo{

    override fun getXBannerTitle(): String {
        return leveltext
    }

    override fun getXBannerUrl(): String {
        return picture
    }

    companion object {
        fun parse(jsonObject: JSONObject): List<LevelInfo> {
            val levels = mutableListOf<LevelInfo>()
            val array = jsonObject
                    .optJSONObject("ent")
                    .optJSONArray("levels")
            array?.let {
                val size = it.length()
                if (size > 0) {
                    for (i in 0 until size) {
                        val item = array.optJSONObject(i)
                        // A missing or empty intros array gives the level an empty list rather
                        // than null.
                        val introArray = item.optJSONArray("intros")
                        val intros = mutableListOf<String>()
                        val introSize = introArray?.length() ?: 0
                        if (introSize > 0) {
                            for (m in 0 until introSize) {
                                // Each intros element must be a JSON string; any other type makes
                                // this cast throw ClassCastException, which aborts the whole
                                // parse.
                                intros.add(introArray.get(m) as String)
                            }
                        }

                        // Levels are appended in array order, and numeric and text fields fall
                        // back to org.json defaults when their keys are absent.
                        levels.add(
                            LevelInfo(
                                level = item.optInt("level"),
                                leveltext = item.optString("leveltext"),
                                desc = item.optString("desc"),
                                descen = item.optString("descen"),
                                picture = item.optString("picture"),
                                intros = intros
                            )
                        )
                    }
                }
            }

            return levels
        }
    }
}
