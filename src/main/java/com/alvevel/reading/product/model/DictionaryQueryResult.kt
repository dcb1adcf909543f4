/*
 * Holds one lookup result: a found flag, UK and US phonetic strings and explanation lines. parse
 * reads them from a JSON info object, falls back to empty strings and false when that object is
 * null, and returns the same instance so it can be chained right after construction.
 */
package com.alvevel.reading.product.model

import org.json.JSONArray
import org.json.JSONObject

class DictionaryQueryResult {
    var isFound: Boolean = false
        private set
    var explains = ArrayList<String>()

    var englandPhoneticSymbol = ""
        private set

    var usPhoneticSymbol = ""
        private set

    private fun parseExplains(jsExplains: JSONArray?) {
        jsExplains ?: return
        val len = jsExplains.length()
        if (len > 0) {
            var i = 0
            do {
                // Appends rather than replaces, so parsing twice into one instance keeps the
                // earlier explanations as well.
                explains.add(jsExplains.optString(i))
                i++
            } while (i < len)
        }
    }

    fun parse(info: JSONObject?): DictionaryQueryResult {
        englandPhoneticSymbol = info?.optString("ukphonetic") ?: ""
        usPhoneticSymbol = info?.optString("usphonetic") ?: ""
        isFound = info?.optBoolean("isfind") ?: false
        parseExplains(info?.optJSONArray("explains"))
        return this
    }

    override fun toString(): String {
        return "DictionaryQueryResult(englandPhoneticSymbol='$englandPhoneticSymbol', usPhoneticSymbol='$usPhoneticSymbol', explains=$explains)"
    }
}
