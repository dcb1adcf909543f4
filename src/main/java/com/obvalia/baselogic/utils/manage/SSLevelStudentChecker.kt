package com.obvalia.baselogic.utils.manage

import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * Asks the server whether the signed-in student has bought the official (SS level) course. Each
 * check calls back once with the answer; a failed request answers false.
 */
object SSLevelStudentChecker {

    @JvmStatic
    fun getInstance(): SSLevelStudentChecker = this

    @JvmStatic
    fun check(callback: (Boolean) -> Unit) {
        HttpTaskBuilder("/ugc/curriculum/isbuy/officialkid")
            .setListener { task ->
                val result = task.result
                val ok = result != null && result.success && result.data?.optBoolean("ok") == true
                callback(ok)
            }
            .build()
    }

    @JvmStatic
    fun checkLevel(callback: (Boolean) -> Unit) = check(callback)

    @JvmStatic
    fun checkSSLevel(callback: (Boolean) -> Unit) = check(callback)

    @JvmStatic
    fun checkSSLevelStudent(callback: (Boolean) -> Unit) = check(callback)

    @JvmStatic
    fun checkHasBoughtOfficialCourse(callback: (Boolean) -> Unit) = check(callback)

    fun checkVip(callback: (Boolean) -> Unit) = check(callback)
}
