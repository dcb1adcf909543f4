/*
 * Bundles a teacher profile with three boolean flags: followed, preferred and default.
 */
package cn.obvalia.junior.appointment.selectteacher.model

import com.obvalia.talk.profile.profile.ServicerProfile

 data class FilterableTeacher(
    val userInfo: ServicerProfile,
    val isFollowed: Boolean,
    // 特约标识
    val isPreferred: Boolean,
    // 是否默认
    val isDefault: Boolean
)
