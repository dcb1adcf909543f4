package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The stars-earned dialog after a class, served at
 * "/junior_afterclass/service/show_class_room_star". showClassRoomStar is another name for
 * showStarDialog.
 */
interface ClassRoomStarDialogService : IProvider {
    fun showStarDialog(activity: Activity?, starCount: Int, animationEndRunnable: () -> Unit)

    fun showClassRoomStar(activity: Activity?, starCount: Int, animationEndRunnable: () -> Unit) {
        showStarDialog(activity, starCount, animationEndRunnable)
    }
}
