/*
 * Gives access to the current member's info, which may be null.
 */
package com.rendavel.onlineclass.classroom.listener

import com.obvalia.image.MemberInfo

interface IUserInfoView {
    fun getUserInfo(): MemberInfo?
}
