/*
 * Groups curriculum, appointment and trial card data into one value; curriculum stays raw JSON and
 * all three may be null.
 */
package com.rendavel.junior.model

import org.json.JSONObject

data class AppointmentAndCourseData(
    val curriculumInfo: JSONObject?,               // 课程信息
    val recentAppointment: RecentAppointment?,    // 最近一节课预约信息
    val trialCardData: TrialCardData?,            // 试听卡信息
    val isOfficialStudent: Boolean,                 // 用户是否是正式生
    val isCache: Boolean,                           // 数据是否是缓存数据
)
