/*
 * Turns one JSON object from the server into a read-only appointment. The private constructor
 * leaves parse as the only way to build one, and the private setters keep each value as it was
 * parsed. Instances are Serializable, so they can be passed whole between components.
 */
package com.obvalia.intensive_reading.model

import org.json.JSONObject
import java.io.Serializable

class InteractivePictureBookAppointment private constructor() : Serializable {
    var mAvatar: String = ""
        private set
    var mLessonName: String = ""
        private set
    var mLevelTitle: String = ""
        private set
    var mUnitTitle: String = ""
        private set
    var mStartTime: Long = 0
        private set
    var mCourseId: Long = 0
        private set
    var mCoursewareId: Long = 0
        private set
    var mSectionId: Long = 0
        private set
    var mLeftSeconds: Long = 0
        private set
    var mHasPreview: Boolean = false
        private set
    var mSecVersion: Int = 0
        private set

    companion object {
        /**
         * Returns null only for a null object; missing keys become empty strings, zero or false
         * through the opt getters, so a sparse object still yields an instance.
         */
        fun parse(jsonObject: JSONObject?): InteractivePictureBookAppointment? {
            jsonObject ?: return null
            return InteractivePictureBookAppointment().apply {
                mAvatar = jsonObject.optString("coverpage")
                mLessonName = jsonObject.optString("title")
                mLevelTitle = jsonObject.optString("leveltitle")
                mStartTime = jsonObject.optLong("stamp")
                mCourseId = jsonObject.optLong("kid")
                mCoursewareId = jsonObject.optLong("coursewareid")
                mSectionId = jsonObject.optLong("secid")
                mLeftSeconds = jsonObject.optLong("leftstartsec")
                mHasPreview = jsonObject.optBoolean("haspreview")
                mUnitTitle = jsonObject.optString("unittitle")
                mSecVersion = jsonObject.optInt("secver")
            }
        }
    }
}
