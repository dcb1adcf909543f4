/*
 * Request codes 1000 through 1007 for the salary account screens, plus one result extra key. Each
 * code must stay distinct so results can be told apart.
 */
package com.obvalia.wallet.salary.model

class Constants {
    companion object {

        const val REQUEST_CODE_SELECT_BANK: Int = 1000

        const val REQUEST_CODE_SELECT_CITY: Int = 1001

        const val REQUEST_CODE_SELECT_CERTIFICATE: Int = 1002

        const val REQUEST_CODE_SELECT_CARD_COUNTRY: Int = 1003

        const val REQUEST_CODE_CREATE_PAY_ONNER: Int = 1004

        const val REQUEST_CODE_CONNECT_PAY_ONNER: Int = 1005

        const val REQUEST_CODE_SELECT_ACCOUNT_LOCATION: Int = 1006

        const val REQUEST_CODE_SELECT_PROFILE_COUNTRY: Int = 1007

        /**
         * Key for the account location value returned as result data.
         */
        const val RESULT_DATA_ACCOUNT_LOCATION: String = "account_create_location"
    }
}
