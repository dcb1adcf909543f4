/*
 * Holds thresholds for classroom abnormality checks, read once from the online config key with
 * built-in defaults. It also keeps a list of abnormality type codes, filled by setType, reset by
 * clear and exported as a logging Param.
 */
package com.rendavel.classroom.newroom.model

import com.obvalia.baselogic.serverconfig.OnlineConfig
import com.obvalia.log.Param
import org.json.JSONObject

class Abnormal {
    // 网络异常
    val pingTime: Double
    val lostRate: Double
    val cpuRate: Double
    private val config: JSONObject

    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
    annotation class AType

    companion object {
        const val NET = 1
        const val VOICE = 2
        const val MEMORY = 3
        const val CPU = 4
        const val OPPOSITE_NET = 5
    }

    init {
        var configString =
            OnlineConfig.getInstance().getConfigString("classroom_abnormal_threshold")
        if (configString.isNullOrEmpty()) {
            configString = "{\"ping\":400,\"lostRate\":40,\"cpuRate\":0.85,\"memory\":80}"
        } else {
            // Backslashes are stripped so an escaped JSON string from the config still parses;
            // JSONObject throws if the result is still not valid JSON.
            configString = configString.replace("\\", "")
        }
        config = JSONObject(configString)
        // Keys missing from a config string fall back to the same values as the built-in default.
        pingTime = config.optDouble("ping", 400.0)
        lostRate = config.optDouble("lostRate", 40.0)
        cpuRate = config.optDouble("cpuRate", 0.85)
    }


    private val abnormalTypes = arrayListOf<Int>()

    fun clear() {
        abnormalTypes.clear()
    }

    fun setType(@AType type: Int) {
        // Duplicates are kept, so calling setType(NET) twice exports two 1s.
        abnormalTypes.add(type)
    }

    fun toParam(): Param {
        return Param().apply {
            put("types", abnormalTypes)
        }
    }
}
