package com.obvalia.baselogic.utils

import com.obvalia.baselogic.country.model.CountryDataManager
import java.util.Locale

/** Phone country codes. */
object CountryUtils {

    @JvmField
    val instance = this

    /**
     * The given code when there is one, else the phone code of the locale's country in the country
     * list; mainland China ("86") when neither is known.
     */
    fun getCountryCode(code: String?, locale: Locale?): String {
        if (!code.isNullOrEmpty()) {
            return code
        }
        return CountryDataManager.getInstance().countryList
            .firstOrNull { it.countryStringCode().equals(locale?.country, ignoreCase = true) }?.code() ?: "86"
    }
}
