/*
 * Inflates one row for a recorded course order and binds its time, titles, teacher name and avatar
 * from a JuniorOrder. The constructor inflates the layout and looks up the views, so bindOrder
 * relies on it having run first. Tapping the tips view sends a detail request for the lesson, tied
 * to the lifecycle derived from mContext. A successful reply supplies the ids used to enter the
 * recorded classroom through ClassRoomService, and a failed one shows the server's error message.
 */
package cn.obvalia.customer.afterclass.order.item

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.util.GeneralTimeUtil
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.customer.afterclass.order.CustomerOrderItemProvider
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.order.model.JuniorOrder
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.service.ClassRoomService
import com.obvalia.talk.baseui.toast.RendavelToastUtils

class CustomerViceCourseOrderHolder(val mContext: Context, private val parent: ViewGroup) : CustomerOrderItemProvider {

    private var itemView: View
    private var recordTime: TextView? = null
    private var recordTips: TextView? = null

    private var title: TextView? = null
    private var teacherName: TextView? = null
    private var lessonTitle: TextView? = null
    private var teacherAvatar: ImageView? = null

    init {
        this.itemView = LayoutInflater.from(mContext).inflate(R.layout.customer_after_class_item_vice_course_record,
                parent, false)
        // Storing the holder as the tag lets code that has only the row view reach this holder.
        this.itemView.tag = this
        // This runs after itemView is set, because each lookup searches inside that view.
        initViews()
    }

    private fun initViews() {
        recordTime = itemView.findViewById(R.id.tvViceCourseRecordTime)
        recordTips = itemView.findViewById(R.id.tvViceCourseRecordTips)

        title = itemView.findViewById(R.id.tvTitle)
        teacherName = itemView.findViewById(R.id.tvTeacherName)
        lessonTitle = itemView.findViewById(R.id.tvLessonTitle)
        teacherAvatar = itemView.findViewById(R.id.teacherAvatar)
    }

    override fun bindOrder(order: JuniorOrder, showDivider: Boolean, showTips: Boolean, tips: String?, position: Int, abTestConfig: String) {
        // Each bind replaces the listener, so the request uses the order this row currently shows.
        // A new request is built on every tap.
        recordTips?.setOnClickListener {
            HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
                    .putParam("lessonid", order.lessonId)
                    .putParam("kid", order.courseId)
                    .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(mContext))
                    .setListener { httpTask ->
                        if (httpTask.result.success) {
                            // The reply nests the lesson under ent then data, and kid, rewid and
                            // roomid come from there, not from the order. optLong gives 0 for a
                            // missing key. If the route does not yield a ClassRoomService, the
                            // safe cast makes the tap do nothing.
                            val lessonData = httpTask.result.data.optJSONObject("ent").optJSONObject("data")
                            (ARouter.getInstance().build("/classroom/service/classroom").navigation() as? ClassRoomService)?.enterClassRoomRecord(mContext as Activity, order.courseWareId,
                                    lessonData.optLong("kid"), lessonData.optLong("rewid"), 0, order.lessonId, lessonData.optLong("roomid"), true)
                        } else {
                            // On failure, the result's own error message is shown as a short
                            // toast.
                            RendavelToastUtils.showShortToast(httpTask.result.errorMessage)
                        }
                    }
					.build()
        }
        // Unlike the absence row, this shows only the formatted day, with no level name in front.
        recordTime?.text = GeneralTimeUtil.formatDayWithWeek(mContext, order.startTime)
        title?.text = order.coursetitle
        teacherName?.text = order.teacher?.name
        lessonTitle?.text = order.lessontitle
        // default_avatar is passed as the fallback for the circular teacher image.
        ImageLoaderImpl.getInstance().displayCircleImage(order.teacher?.avatar, teacherAvatar, R.drawable.default_avatar)
    }

    override fun getItemView(): View {
        return itemView
    }
}
