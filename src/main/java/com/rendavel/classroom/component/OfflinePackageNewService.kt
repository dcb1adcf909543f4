/*
 * Opens a classroom from a percent-encoded offline package url. startService decodes the url,
 * splits it at the first ? into the package address and a query string, and parses the query with
 * parseQuery. It then takes the class type from an explicit classtype value, or from
 * resolveClassType when there is none. Types 0 and 1, or a query containing classtype=8, need a
 * lessonid and enter through the router or ClassroomActivityBuilder. Every other type is set up by
 * applyParams and handed to the router with that type, and number parse failures in this flow turn
 * into a failed result.
 */
package com.rendavel.classroom.component

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.classroom.builder.ClassRoomOption
import com.rendavel.classroom.builder.ClassroomActivityBuilder
import com.rendavel.onlineclass.router.ClassroomRouter
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

@Route(path = "/classroom/service/open/offline/package")
class OfflinePackageNewService : RendaVelProvider() {

    private var url: String = ""

    override fun parseData(param: Param) {
        url = param.getString("url", "")
    }

    override fun startService(activity: Activity?): RouteResult {
        if (TextUtils.isEmpty(url) || activity == null) {
            return RouteResult(false)
        }

        try {
            val decodeUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name())
            if (TextUtils.isEmpty(decodeUrl)) {
                return RouteResult(false)
            }
            // Only a ? after index 0 splits the url. For example, a/index.html?lessonid=5&roomid=7
            // gives offlineUrl a/index.html and param lessonid=5&roomid=7, while a string starting
            // with ? is kept whole with an empty query.
            val pos = decodeUrl.indexOf("?")
            val offlineUrl = if (pos > 0) {
                decodeUrl.substring(0, pos)
            } else {
                decodeUrl
            }
            var param = ""
            if (pos > 0 && decodeUrl.length > (pos + 1)) {
                param = decodeUrl.substring(pos + 1)
            }
            val map = parseQuery(param)
            // an explicit classtype wins over the type derived from the package url
            val openClassType = map?.get("classtype")?.toInt() ?: resolveClassType(offlineUrl)

            val router = ClassroomRouter.create()
                .withProjectUrl(offlineUrl)
                .withExtra(param)

            // The classtype=8 test looks at the raw query text, not the parsed map.
            if (openClassType == 0 || openClassType == 1 ||
                param.contains("classtype=8")
            ) {
                val lessonId = map?.get("lessonid")
                val roomId = map?.get("roomid")
                // Only a playback value of exactly 1 sets the flag, and absent or other numbers
                // give false. A non-numeric value throws and fails the route.
                val bUseNew = map?.get("playback")?.toInt() == 1
                if (!TextUtils.isEmpty(lessonId)) {
                    if (!TextUtils.isEmpty(roomId)) {
                        router.withGroupId(lessonId!!.toLong())
                        router.withStudentId(roomId!!.toLong())
                        router.withEnableB(bUseNew)
                        router.enter(activity, 0)
                    } else {
                        // Without a roomid, the lesson opens as a non-interactive single class
                        // that carries the whole query as extra info.
                        val option = ClassRoomOption(lessonId!!.toLong(), CourseType.kSingleClass)
                        option.setInteractive(false)
                        option.setExtraInfo(param)
                        ClassroomActivityBuilder(activity, option).open()
                    }
                } else {
                    return RouteResult(false)
                }
            } else {
                applyParams(router)
                router.enter(activity, openClassType)
            }
        } catch (e: UnsupportedEncodingException) {
            return RouteResult(false)
        } catch (e: NumberFormatException) {
            return RouteResult(false)
        }

        return RouteResult(true)
    }

    private fun applyParams(router: ClassroomRouter) {
        // Reads values from the url field as received, not from the decoded string that
        // startService split.
        val uri = Uri.parse(this.url)
        parseParam(uri, "lessonid") { value -> if (value != null) router.withGroupId(value.toLong()) }
        parseParam(uri, "roomid") { value -> if (value != null) router.withStudentId(value.toLong()) }
        parseParam(uri, "prepareid") { value -> if (value != null) router.withLessonId(value.toLong()) }
        parseParam(uri, "src") { value -> router.withSource(value?.toInt() ?: 0) }
        parseParam(uri, "homeworkid") { value -> if (value != null) router.withSequenceId(value.toLong()) }
        parseParam(uri, "orientation") { value ->
            if (value != null) {
                // Only 1 maps to level 1; 0 and any other value give 0.
                val level = if (value == "0") {
                    0
                } else if (value == "1") {
                    1
                } else {
                    0
                }
                router.withLevel(level)
            }
        }
    }

    /**
     * Strips everything from the last #, splits on &, and decodes each key and value as UTF-8. A
     * bare key such as debug is stored with value 1, and a pair that fails to decode is skipped. A
     * repeated key keeps its first position but takes the last value.
     */
    private fun parseQuery(query: String?): Map<String, String>? {
        if (query == null) {
            return null
        }

        //remove anchor part
        var q = query
        if (q.contains("#")) {
            val pos = q.lastIndexOf("#")
            q = q.substring(0, pos)
        }
        //split query parameters
        val map = LinkedHashMap<String, String>()
        val pairs = q.split("&")
        for (pair in pairs) {
            try {
                //only the first "=" separates key and value, the value may contain further "=" characters
                val indexOfEqual = pair.indexOf("=")
                if (indexOfEqual >= 0) {
                    val decodedKey = URLDecoder.decode(pair.substring(0, indexOfEqual), "UTF-8")
                    val decodedValue = URLDecoder.decode(pair.substring(indexOfEqual + 1), "UTF-8")
                    map.put(decodedKey, decodedValue)
                } else {
                    val decodedKey = URLDecoder.decode(pair, "UTF-8")
                    map.put(decodedKey, "1")
                }
            } catch (e: Exception) {
            }
        }
        return map
    }

    private fun parseParam(uri: Uri, name: String, callback: (String?) -> Unit) {
        val param = uri.getQueryParameter(name)
        // An empty value is passed on as null, so callbacks treat empty and missing alike.
        if (!TextUtils.isEmpty(param)) {
            callback.invoke(param)
        } else {
            callback.invoke(null)
        }
    }

    /**
     * Exact package addresses map to 0, 1, 5 and 3, and any address containing math maps to 7.
     * Anything else falls back to 0, which sends it down the lessonid branch of startService.
     */
    fun resolveClassType(offlinePackageUrl: String): Int {
        if (offlinePackageUrl == "palfishoffline://class/rtc/class/index.html") {
            return 0
        } else if (offlinePackageUrl == "palfishoffline://ai/rtc/ai/index.html") {
            return 1
        } else if (offlinePackageUrl == "palfishoffline://classroom_prepare/index.html") {
            return 5
        } else if (offlinePackageUrl == "palfishoffline://classroom_review/index.html") {
            return 3
        } else if (offlinePackageUrl.contains("math")) {
            return 7
        }

        return 0
    }
}
