/*
 * Two compile-time string constants, held in a companion object for static-style access.
 */
package com.obvalia.cabin.model

class Constants {
    companion object {
        const val CABIN_JUNIOR_STAR = "junior_star_new_gifts"

        const val EVENT_ID_CABIN = "My_Room"
    }
}
