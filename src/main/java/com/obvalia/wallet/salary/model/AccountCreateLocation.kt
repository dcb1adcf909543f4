/*
 * Serializable value describing where an account is opened: bank area, currency, a currency
 * template number and a country name.
 */
package com.obvalia.wallet.salary.model

import android.text.TextUtils
import java.io.Serializable

data class AccountCreateLocation(val areaOfBank: String,
                                 val currency: String,
                                 val currencyTemplate: Int,
                                 val countryName: String) : Serializable {
    /**
     * Falls back to areaOfBank when countryName is empty.
     */
    fun countryName(): String {
        return if (TextUtils.isEmpty(countryName)) {
            areaOfBank
        } else countryName
    }
}
