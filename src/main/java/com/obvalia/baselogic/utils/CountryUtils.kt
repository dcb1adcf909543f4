package com.obvalia.baselogic.utils

import java.util.Locale

/** Phone country codes. */
object CountryUtils {

    @JvmField
    val instance = this

    private val codes = mapOf(
        "CN" to "86", "HK" to "852", "MO" to "853", "TW" to "886", "US" to "1", "CA" to "1",
        "GB" to "44", "JP" to "81", "KR" to "82", "SG" to "65", "MY" to "60", "AU" to "61",
        "NZ" to "64", "DE" to "49", "FR" to "33", "IN" to "91", "TH" to "66", "PH" to "63",
        "ID" to "62", "VN" to "84"
    )

    /**
     * The given code when there is one, else the code of the locale's country; mainland China
     * ("86") when neither is known.
     */
    fun getCountryCode(code: String?, locale: Locale?): String {
        if (!code.isNullOrEmpty()) {
            return code
        }
        return codes[locale?.country?.uppercase(Locale.ROOT) ?: ""] ?: "86"
    }
}
