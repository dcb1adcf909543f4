/*
 * Holds the analytics event ID reported when a finished badge's button is clicked.
 */
package com.obvalia.junior.badge.model

class Constants {
    companion object {
        const val CERTIFICATE_EVENT_ID = "My_Certificate"
    }
}
