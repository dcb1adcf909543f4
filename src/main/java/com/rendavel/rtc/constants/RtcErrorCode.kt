/*
 * Declares a class whose companion object has no members.
 */
package com.rendavel.rtc.constants

class RtcErrorCode {
    companion object {
    }
}
