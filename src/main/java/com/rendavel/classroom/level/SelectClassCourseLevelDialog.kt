/*
 * Shows a dialog with a member's avatar, name, age and optional appointment remark, and lets the
 * host pick a course level. The constructor only registers one ViewHolder per view id; each
 * holder's onGetView fills or wires its view once the base dialog binds its layout. Tapping the
 * level row opens ClassCourseLevelSelectActivity for a result under the given requestCode and
 * closes the dialog, so the chosen level comes back to the activity, not to this dialog. The
 * confirm button and the backdrop only dismiss it.
 */
package com.rendavel.classroom.level

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.ui.ViewUtil
import cn.cydevex.util.GeneralTimeUtil
import cn.cydevex.util.image.Util
import cn.cydevex.webimage.ImageLoaderImpl
import com.rendavel.classroom.R
import com.rendavel.onlineclass.classroom.model.LessonInfo
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.course.ClassCourseLevel
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.talk.baseui.widgets.NoShadowButton
import java.util.ArrayList
import java.util.Locale

/**
 * originalLevelInfo may be null, meaning no level chosen yet; lessonInfo and country are optional
 * and only change what is visible.
 */
class SelectClassCourseLevelDialog(
    user: MemberInfo, remark: String?,
    levelList: ArrayList<ClassCourseLevel>,
    originalLevelInfo: ClassCourseLevel?,
    activity: Activity, requestCode: Int,
    lessonInfo: LessonInfo?,
    country: String?
) : RendaVelDialog(activity, R.layout.view_select_course_level_dlg) {

    init {

        addViewHolder(object : ViewHolder<ImageView>(R.id.img_avatar) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                ImageLoaderImpl.getInstance().displayCircleImage(
                    user.avatar, view, R.mipmap.default_avatar
                )
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_name) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = user.remarkOrName
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_age) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // The birthday is multiplied by 1000 before the age lookup.
                val maxAge = GeneralTimeUtil.getAgeYears(user.birthday * 1000)
                // Any age of 1 or less, including 0 or a negative value from a future or missing
                // birthday, is shown as 1.
                val age = if (maxAge <= 1) 1 else maxAge
                view.text = activity.getString(R.string.age, age)
            }
        })

        // The remark title, its scroll container and the remark text each check remark separately,
        // so they are all shown or all hidden together; an empty or null remark hides them.
        addViewHolder(object : ViewHolder<TextView>(R.id.text_remark_title) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                if (!TextUtils.isEmpty(remark)) {
                    view.visibility = View.VISIBLE
                    view.text = activity.getString(R.string.appointment_notes)
                } else {
                    view.visibility = View.GONE
                }
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.svRemark) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.visibility = if (TextUtils.isEmpty(remark)) View.GONE else View.VISIBLE
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_remark) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                if (!TextUtils.isEmpty(remark)) {
                    view.text = remark
                }
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_level) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // tvCountry is looked up through the bound dialog and may be null, hence the safe
                // calls below.
                val tvCountry = dialog?.findViewById<TextView>(R.id.tvCountry)

                if (originalLevelInfo != null) {
                    view.text = originalLevelInfo.name
                } else {
                    view.text = "Select level"
                }

                // The country line is shown only for a non-empty country other than "China";
                // otherwise its visibility is left as the layout sets it.
                if (!TextUtils.isEmpty(country) && !TextUtils.equals(country, "China")) {
                    tvCountry?.visibility = View.VISIBLE
                    tvCountry?.text = String.format(Locale.getDefault(), "Country:%s", country)
                }

                val drawable = activity.resources.getDrawable(
                    R.drawable.change_page,
                )
                // OR-ing in 0xff000000 forces a fully opaque tint: a colour of 0x80FFC107 becomes
                // 0xFFFFC107. mutate() keeps the tint from changing other users of the same
                // drawable.
                val bd: Drawable? = Util.tintDrawable(
                    drawable.mutate(), 0xff000000.toInt() or activity.resources.getColor(R.color.main_yellow)
                )
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, bd, null)
                // The current originalLevelInfo is passed so the picker can start from it; the
                // dialog is dismissed right after launching so it is not left over the picker.
                view.setOnClickListener {
                    ClassCourseLevelSelectActivity.launchForResult(
                        activity,
                        originalLevelInfo, levelList, requestCode
                    )
                    this@SelectClassCourseLevelDialog.dismiss(true)
                }
                // When lessonInfo is present, the level row is shown only for trial lessons, and
                // the last-lesson description only when non-empty; without lessonInfo both keep
                // their layout defaults.
                lessonInfo?.let {
                    ViewUtil.setVisible(it.isTrial, view)
                    val tvLevelDesc = findViewById<TextView>(R.id.text_level_desc)
                    tvLevelDesc?.text = it.lastLessonInfo
                    ViewUtil.setVisible(!TextUtils.isEmpty(it.lastLessonInfo), tvLevelDesc)
                }
            }
        })

        // Confirm only dismisses; it returns no level, since the selection travels through the
        // activity result.
        addViewHolder(object : ViewHolder<NoShadowButton>(R.id.btn_confirm) {
            override fun onGetView(dialog: RendaVelDialog?, view: NoShadowButton) {
                view.setOnClickListener {
                    this@SelectClassCourseLevelDialog.dismiss(true)
                }
            }
        })

        // Taps on the backdrop dismiss the dialog; with the frame's empty listener below, only
        // taps outside the frame get here.
        addViewHolder(object : ViewHolder<FrameLayout>(R.id.alertDlgRoot) {
            override fun onGetView(dialog: RendaVelDialog?, view: FrameLayout) {
                view.setOnClickListener {
                    this@SelectClassCourseLevelDialog.dismiss(true)
                }
            }
        })

        addViewHolder(object : ViewHolder<FrameLayout>(R.id.alertDlgFrame) {
            override fun onGetView(dialog: RendaVelDialog?, view: FrameLayout) {
                // Consume taps inside the frame so they do not reach the dismissing root
                view.setOnClickListener {

                }
            }
        })

        // Both outside touches and the back key may cancel the dialog.
        setCancelableOutSide(true)
        setCancelAble(true)
    }
}
