/*
 * Holds subtype codes passed to log reporting and string keys used by the picture book class code.
 */
package com.obvalia.intensive_reading.model

class Constants {
    companion object {
        var SUB_TYPE_9151: Int = 9151
        var SUB_TYPE_9153: Int = 9153
        const val EVENT_ID_PIC_BOOK_CLASS:String = "Interactive_Class"
        const val PIC_BOOK_CLASS_SHOW_TIME:String = "interactive_picture_book_daily_show_time"
    }
}
