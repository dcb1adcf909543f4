/*
 * Handles blocking and unblocking users from a profile. showBlockDialog picks a prompt and asks
 * for confirmation, and only on confirm calls addToBlacklist; removeFromBlacklist is called
 * directly. Both show a progress HUD, build a JSON body keyed by bid and pass it to
 * HttpTaskBuilder tied to the activity's lifecycle, leaving the result to the caller's listener.
 */
package cn.obvalia.moments.profile

import android.app.Activity

import cn.cydevex.ui.widget.SDAlertDlg
import cn.cydevex.ui.widget.XCProgressHUD
import cn.obvalia.moments.R

import com.obvalia.image.MemberInfo
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

import org.json.JSONException
import org.json.JSONObject

class ProfileViewModel : RendaVelViewModel() {

    /**
     * The message given to showBlockDialog is sent as remark alongside the user id.
     */
    private fun addToBlacklist(activity: Activity, info: MemberInfo, remark: String, listener: HttpTask.Listener) {

        XCProgressHUD.showTransparent(activity, true)

        val param = JSONObject()

        try {
            param.put("bid", info.userId)
            param.put("remark", remark)
        } catch (e: JSONException) {
        }

        HttpTaskBuilder("/account/black/add")
            .putParams(param)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
            .setListener(listener)
            .build()
    }

    fun showBlockDialog(
        activity: Activity,
        memberInfo: MemberInfo,
        message: String,
        listener: HttpTask.Listener
    ) {

        val title = activity.getString(R.string.block_confirm)
        // Members for whom isCategory(2) holds get the teacher prompt, and all others get the
        // student one.
        val prompt: Int = if (memberInfo.isCategory(2)) {
            R.string.block_teacher_prompt
        } else {
            R.string.block_student_prompt
        }
        SDAlertDlg.show(
            title,
            activity.getString(prompt),
            activity
        ) { confirm ->
            if (confirm) {
                addToBlacklist(activity, memberInfo, message, listener)
            }
        }
    }


    /**
     * Unlike the block path, this asks for no confirmation, and the activity and listener may be
     * null.
     */
    fun removeFromBlacklist(
        activity: Activity?,
        userId: Long,
        listener: HttpTask.Listener?
    ) {

        XCProgressHUD.show(activity)

        val param = JSONObject()

        try {
            param.put("bid", userId)
        } catch (e: JSONException) {
        }

        HttpTaskBuilder("/account/black/del")
            .putParams(param)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
            .setListener(listener)
            .build()
    }
}
