/*
 * Holds audition application state parsed from a JSON object, with a flow code that can be
 * compared against the constants below. Parsing does not fail on missing keys: numbers fall back
 * to 0, booleans to false and strings to empty, so the nullable fields come out non-null.
 */
package com.rendavel.junior.model

import org.json.JSONObject

const val APPLYFLOW_APPLY_BEFORE = 1000
const val APPLYFLOW_APPLY_DISPATCH = 1001
const val APPLYFLOW_APPLY_CLASS_BEFORE = 1002
const val APPLYFLOW_APPLY_CLASS_AFTER = 1003
const val APPLYFLOW_APPLY_CLASS_NOT_COMPLETE = 1005
const val APPLYFLOW_APPLY_CLASS_STARTED = 1006
const val APPLYFLOW_APPLY_OVER = 4004

class ApplyAuditionInfo private constructor(
    var flowcode: Int,
    val salephone: String?,
    val salename: String?,
    val level: String?,
    val isreport: Boolean?,
    val lessonid: Long,
    val aid: Long,
    val isfeedback: Boolean?,
    val trailFeedback: String,
    val hasHomework: Boolean,
    val homeworkUrl: String,
) {
    /**
     * Not read by parse; it stays false until a caller sets it, and flowcode can likewise be
     * overwritten after parsing.
     */
    var isOfficialStudent = false  // 是否是正式生

    companion object {
        fun parse(data: JSONObject): ApplyAuditionInfo {
            // A missing or non-numeric flowcode yields 0, which matches none of the flow
            // constants.
            val flowcode: Int = data.optInt("flowcode")
            val salephone: String = data.optString("salephone")
            val salename: String = data.optString("salename")
            val level: String = data.optString("level")
            val isreport: Boolean = data.optBoolean("isreport")
            val lessonid: Long = data.optLong("lessonid")
            val aid: Long = data.optLong("aid")
            val isfeedback: Boolean = data.optBoolean("isfeedback")
            val trailFeedback: String = data.optString("trailfeedback",  "")
            val hasHomework: Boolean = data.optBoolean("homeworkisfinish", false)
            val homeworkUrl: String = data.optString("homeworkurl", "")
            return ApplyAuditionInfo(flowcode, salephone, salename, level, isreport, lessonid, aid, isfeedback, trailFeedback, hasHomework, homeworkUrl)
        }
    }
}
