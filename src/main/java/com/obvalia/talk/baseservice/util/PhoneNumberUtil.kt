/*
 * Masks and groups phone number strings for display. maskPhone keeps a head and a tail of the
 * number and fills the middle with asterisks built by stars. formatPhone splits an 11-digit number
 * into 3-4-4 groups. The remaining functions only forward to stars or formatPhone.
 */
package com.obvalia.talk.baseservice.util

import android.text.TextUtils

class PhoneNumberUtil {
    companion object {

        /**
         * Appends one asterisk per step up to n, so zero or a negative n gives an empty string.
         */
        fun stars(n: Int): String {
            var tempString = ""
            if (n > 0) {
                for (i in 1..n) {
                    tempString += "*"
                }
            }
            return tempString
        }

        /**
         * Strings shorter than 6 characters split at half the length: "12345" keeps "12" and "345"
         * and gets no stars. Longer ones keep the first and last 3: "13812345678" gives
         * "138*****678".
         */
        fun maskPhone(phone: String?): String {
            // Null and empty input both give "".
            if (TextUtils.isEmpty(phone)) {
                return ""
            }

            var mask = ""
            var head = ""
            var tail = ""
            phone?.let {
                head = if (it.length < 6) {
                    it.substring(0, it.length / 2)
                } else {
                    it.substring(0, 3)
                }

                tail = if (it.length < 6) {
                    it.substring(it.length / 2)
                } else {
                    it.substring(it.length - 3)
                }

                val starCount = it.length - head.length - tail.length
                mask = stars(starCount)
            }

            return "$head$mask$tail"
        }

        /**
         * Other names for stars, as the salary account screens call it: n stars, or "" for n <= 0.
         */
        fun buildMask(n: Int): String = stars(n)

        fun getMaskString(n: Int): String = stars(n)

        /**
         * Groups an 11-digit number for display as 3-4-4, e.g. "13812345678" gives
         * "138 1234 5678". Any other length comes back as it is; null gives "".
         */
        fun formatPhone(phone: String?): String {
            if (phone == null) {
                return ""
            }
            if (phone.length != 11) {
                return phone
            }
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7)
        }

        fun formatPhoneNumber(phone: String?): String = formatPhone(phone)

        fun format(phone: String?): String = formatPhone(phone)
    }

}
