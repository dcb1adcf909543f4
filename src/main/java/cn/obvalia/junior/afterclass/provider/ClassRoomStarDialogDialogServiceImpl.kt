/*
 * Exposes the classroom star dialog as a routed service: showStarDialog passes the activity and
 * star count to ClassroomStarDlg and runs the caller's callback when that dialog invokes its
 * completion lambda.
 */
package cn.obvalia.junior.afterclass.provider

import android.app.Activity
import android.content.Context

import cn.obvalia.junior.afterclass.dialog.ClassroomStarDlg

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.talk.baseservice.service.ClassRoomStarDialogService

@Route(path = "/junior_afterclass/service/show_class_room_star")
class ClassRoomStarDialogDialogServiceImpl : ClassRoomStarDialogService {
    override fun init(context: Context?) {

    }

    override fun showStarDialog(activity: Activity?, starCount: Int, animationEndRunnable: () -> Unit) {
        ClassroomStarDlg.showStarDialog(activity, starCount) {
            animationEndRunnable()
        }
    }
}
