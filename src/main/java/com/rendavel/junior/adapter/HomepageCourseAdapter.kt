/*
 * Lists course entries on the homepage and picks one of two row layouts from the UI style, which
 * is read once at construction. Each bind wraps the row binding in ItemJuniorHomepageCourse so the
 * same code fills both layouts. It writes a lesson summary that depends on whether the type is
 * "major" or "minor", then attaches click listeners. Those listeners pass the type, position and
 * usable count captured at bind time to the companion handlers. The handlers open the lesson
 * chart, hand major appointments to the onMAJORAppointment callback, or send minor courses through
 * joinViceCourse.
 */
package com.rendavel.junior.adapter

import android.content.Context
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.wj.android.shadow.ShadowDrawable
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.ItemJuniorHomepageCourseBinding
import com.rendavel.junior.home.databinding.ItemJuniorHomepageCourseGlobalBinding
import com.rendavel.junior.model.CurriculumInfo
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Locale

class HomepageCourseAdapter(
    context: Context,
    l: ObservableArrayList<CurriculumInfo>?,
    val onMAJORAppointment: (pos: Int) -> Unit
) : MultiTypeAdapter<CurriculumInfo>(context, l!!) {
    /**
     * This is the only view type, so every row uses the layout registered under it.
     */
    private val TYPE = 0

    /**
     * Holds the same list passed to the constructor. A null list already throws at the l!! in the
     * superclass call.
     */
    private var courseList: ObservableArrayList<CurriculumInfo>? = null

    /**
     * Read once, so the layout registered in init and the binding casts in onBindViewHolder agree
     * for this adapter's whole lifetime.
     */
    private var isGlobalStyle = UIStyleController.isStyleOne()

    init {
        if (isGlobalStyle) {
            registerLayout(TYPE, R.layout.item_junior_homepage_course_global)
        } else {
            registerLayout(TYPE, R.layout.item_junior_homepage_course)
        }
        courseList = l
    }

    /**
     *  可预约课程数量等于0时提示，否则进入加入课程页面
     * @param kid
     * @param canUseLessonNum
     */
    private fun joinViceCourse(kid: Long, canUseLessonNum: Int, curriculumTitle: String?) {
        // Only an exact zero shows the toast, with the course title filled into the message. Any
        // other count, including a negative one, opens the join page with the course kid.
        if (canUseLessonNum == 0 && context != null) {
            RendavelToastUtils
                .showShortToast(
                    String.format(
                        Locale.getDefault(),
                        context.resources.getString(R.string.junior_no_appointment_available),
                        curriculumTitle
                    )
                )
        } else {
            ARouter.getInstance()
                .build("/junior_appointment/vicecourse/join")
                .withLong("kid", kid)
                .navigation()
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<out ViewDataBinding>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        // Without a context no text, shadow or listeners are set, and the row stays as the
        // superclass bound it.
        if (context == null) {
            return
        }

        // The cast must match the layout chosen in init, and both branches test the same
        // isGlobalStyle value.
        val itemJuniorHomepageCourse = if (isGlobalStyle) {
            ItemJuniorHomepageCourse(holder.binding as ItemJuniorHomepageCourseGlobalBinding)
        } else {
            ItemJuniorHomepageCourse(holder.binding as ItemJuniorHomepageCourseBinding)
        }

        // Only the global layout gets the shadow background, built from the colors and dp sizes
        // resolved here.
        if (isGlobalStyle) {
            ShadowDrawable.Builder(itemJuniorHomepageCourse.container)
                .b(ResourcesUtils.getColor(context, R.color.white))
                .e(ResourcesUtils.getColor(context, R.color.c_d1d9e6_40))
                .f(AutoSizeUtils.dp2px(context, 10f))
                .g(AutoSizeUtils.dp2px(context, 20f))
                .a()
        }

        itemJuniorHomepageCourse.titleView.text = courseList?.get(position)?.curriculumtitle
        ImageLoaderImpl.getInstance().displayImage(
            courseList?.get(position)?.icon, itemJuniorHomepageCourse.iconView, R.drawable.junior_home_ic_course
        )
        val type = courseList?.get(position)?.type

        val totalLessonNum = courseList?.get(position)?.totallessonnum
        val leftLessonNum = courseList?.get(position)?.leftlessonnum
        val canUseLessonNum = courseList?.get(position)?.canuselessonnum
        // Types other than "major" and "minor" get no lesson summary, and clicks on them only make
        // the tracking call.
        if ("major" == type) {
            // For major courses both counts must be non-null or the !! throws. A total of 1 or
            // less, including 0, picks the singular string.
            if (totalLessonNum!! > 1) {
                itemJuniorHomepageCourse.remainingView.text = context.resources.getString(
                    R.string.class_course_lesson_counts, totalLessonNum
                )
            } else {
                itemJuniorHomepageCourse.remainingView.text = context.resources.getString(
                    R.string.class_course_lesson_count, totalLessonNum
                )
            }

            if (leftLessonNum!! > 1) {
                // The left count is appended after a full-width comma with the same rule: 2 uses
                // the plural string, while 1 or 0 uses the singular.
                itemJuniorHomepageCourse.remainingView.append(
                    "，" + context.resources.getString(
                        R.string.class_course_lesson_lefts,
                        leftLessonNum
                    )
                )
            } else {
                itemJuniorHomepageCourse.remainingView.append(
                    "，" + context.resources.getString(
                        R.string.class_course_lesson_left,
                        leftLessonNum
                    )
                )
            }
        } else if ("minor" == type) {
            val canUseLesson = canUseLessonNum.toString()
            val tips = context
                .getString(
                    R.string.junior_homepage_course_minor_lesson_count,
                    leftLessonNum,
                    canUseLessonNum
                )
            // This colors the last place the usable-count digits appear in tips, which follows the
            // left count. For example, with left 5 and usable 3, the "3" is colored.
            val index = tips.lastIndexOf(canUseLesson)
            itemJuniorHomepageCourse.remainingView.text = SpanUtils.setColor(
                index, canUseLesson.length, tips,
                ResourcesUtils.getColor(context, R.color.c_ff5532)
            )
        }

        // Type, position and usable count are captured now, so a click acts on the row as it was
        // when bound.
        itemJuniorHomepageCourse.container.setOnClickListener { v: View? ->
            onCourseClick(
                type,
                this@HomepageCourseAdapter,
                position,
                canUseLessonNum,
                v
            )
        }
        itemJuniorHomepageCourse.appointmentView.setOnClickListener { v: View? ->
            onAppointmentClick(
                type,
                this@HomepageCourseAdapter,
                position,
                canUseLessonNum,
                v
            )
        }
    }

    override fun bindItem(
        holder: BindingViewHolder<out ViewDataBinding>,
        item: CurriculumInfo?
    ) {

    }

    companion object {
        @SensorsDataInstrumented
        private fun onCourseClick(
            type: String?, adapter: HomepageCourseAdapter, position: Int,
            canUseLessonNum: Int?, v: View?
        ) {
            if ("major" == type) {
                // A missing item or a missing flag counts as not forbidden.
                val isForbid: Boolean =
                    adapter.courseList?.get(position)?.fixedforbid ?: false
                val fixedforbidalert = adapter.courseList?.get(position)?.fixedforbidalert
                // A forbidden major course shows its alert text and stops. The tracking call is
                // made before returning because the one at the end is skipped.
                if (isForbid) {
                    RendavelToastUtils.showShortToast(
                        fixedforbidalert
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                // The chart page receives the course kid, and a null kid throws at the !!.
                ARouter.getInstance().build("/learning/chart/activity/chart")
                    .withLong("kid", adapter.courseList?.get(position)?.kid!!)
                    .navigation()
            } else if ("minor" == type) {
                // Minor courses use the same join flow here as in onAppointmentClick, so a row tap
                // and an appointment tap behave alike.
                adapter.joinViceCourse(
                    adapter.courseList?.get(position)?.kid!!, canUseLessonNum!!, adapter.courseList?.get(position)?.curriculumtitle
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @SensorsDataInstrumented
        private fun onAppointmentClick(
            type: String?, adapter: HomepageCourseAdapter, position: Int,
            canUseLessonNum: Int?, v: View?
        ) {
            if ("major" == type) {
                // The host decides how to book major courses and receives only the position.
                adapter.onMAJORAppointment.invoke(position)
            } else if ("minor" == type) {
                adapter.joinViceCourse(
                    adapter.courseList?.get(position)?.kid!!, canUseLessonNum!!, adapter.courseList?.get(position)?.curriculumtitle
                )
            }
            // Every branch that does not return early reaches this tracking call once.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
