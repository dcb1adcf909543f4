/*
 * Builds an ARouter Postcard for a classroom screen and navigates to it. The constructor creates
 * the Postcard for the route and attaches project_path and project_name. The put methods add
 * extras and return the same instance, so calls chain until navigate or navigateForResult sends
 * it. launch picks the route from the type, copies only the extras that type needs from a
 * ClassroomEntranceParam, and navigates in one call.
 */
package com.rendavel.onlineclass.router

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.base.BaseApp

class ClassroomEntrance(route: String, projectPath: String, projectName: String) {

    /**
     * Each instance has one Postcard. Every put call and both navigate methods act on this same
     * object, so extras build up until navigation.
     */
    private val postcard: Postcard = ARouter.getInstance().build(route)

    /**
     * This runs before any put call, so every route built here carries project_path and
     * project_name, whatever the type.
     */
    init {
        postcard.withString("project_path", projectPath)
        postcard.withString("project_name", projectName)
    }

    /**
     * Sends the Postcard with no request code, so the caller gets no result back.
     */
    fun navigate() {
        postcard.navigation()
    }

    fun navigateForResult(context: Activity, requestCode: Int) {
        postcard.navigation(context, requestCode)
    }

    fun putBoolean(key: String, value: Boolean): ClassroomEntrance {
        postcard.withBoolean(key, value)
        return this
    }

    fun putInt(key: String, value: Int): ClassroomEntrance {
        postcard.withInt(key, value)
        return this
    }

    fun putLong(key: String, value: Long): ClassroomEntrance {
        postcard.withLong(key, value)
        return this
    }

    /**
     * A null value is skipped, so the key is left out of the extras instead of being stored as
     * null.
     */
    fun putString(key: String, value: String?): ClassroomEntrance{
        value?.let { postcard.withString(key, it) }
        return this
    }

    companion object {
        /**
         * A type not listed in the when below still builds the Postcard but never navigates.
         */
        fun launch(router: ClassroomEntranceParam, context: Activity, projectPath:String, projectName: String, type: Int) {
            val route = ClassroomType.getProjectPath(type)
            val classroom = ClassroomEntrance(route, projectPath, projectName)
            // each classroom type takes its own set of route parameters
            when (type) {
                // Types 0 and 1 are the only ones that use navigateForResult. They pass request
                // code 110, so context receives the result under that code in onActivityResult.
                0, 1 -> {
                    classroom
                        .putInt("classroomVersion", router.classroomVersion)
                        .putLong("roomId", router.roomId)
                        .putLong("lessonId", router.lessonId)
                        .putLong("orderid", router.orderid)
                        .putBoolean("playback", router.playback)
                        .putBoolean("parent", router.parent)
                        .putBoolean("popup_highlight", router.popupHighlight)
                        .putString("extra", router.extra)
                        .navigateForResult(context, 110)
                }
                2 -> {
                    classroom
                        .putLong("lessonId", router.lessonId)
                        .putLong("roomId", router.roomId)
                        .putLong("cid", router.cid)
                        .putLong("kid", router.kid)
                        .putLong("start_time", router.startTime)
                        .putInt("intensiveType", router.intensiveType)
                        .navigate()
                }
                3 -> {
                    classroom
                        .putLong("lessonId", router.lessonId)
                        .putLong("homeworkId", router.homeworkId)
                        .putInt("src", router.src)
                        .putString("extra", router.extra)
                        .navigate()
                }
                4 -> {
                    // Type 4 depends on the build. The global branch sends taskId and leaves out
                    // rtype, roomId, lessonId and playback. If neither build check is true,
                    // nothing navigates.
                    if(BaseApp.isMainlandBuild()) {
                        classroom
                            .putLong("cid", router.cid)
                            .putInt("rtype", router.rtype)
                            .putLong("roomId", router.roomId)
                            .putLong("lessonId", router.lessonId)
                            .putLong("kid", router.kid)
                            .putLong("rewId", router.rewId)
                            .putBoolean("playback", router.playback)
                            .putString("extra", router.extra)
                            .navigate()
                    }else if(BaseApp.isGlobalBuild()) {
                        classroom.putLong("cid", router.cid)
                            .putLong("taskId", router.taskId)
                            .putLong("rewId", router.rewId)
                            .putLong("kid", router.kid)
                            .putString("extra", router.extra)
                            .navigate()
                    }
                }
                5 -> {
                    classroom
                        .putLong("lessonId", router.lessonId)
                        .putLong("previewId", router.previewId)
                        .putString("extra", router.extra)
                        .navigate()
                }
                6 -> {
                    classroom
                        .putLong("kid", router.kid)
                        .putLong("secId", router.secId)
                        .putLong("roomId", router.roomId)
                        .putString("extra", router.extra)
                        .putInt("prepareStatus", router.prepareStatus)
                        .putInt("orientation", router.orientation)
                        .navigate()
                }
                // Type 7 passes only extra, in addition to the two constructor strings.
                7 -> {
                    classroom
                        .putString("extra", router.extra)
                        .navigate()
                }
            }
        }

    }

}
