/*
 * Inflates one order row, finds its child views once and fills them from a JuniorOrder on each
 * bindOrder call. The constructor sets every view field, so bindOrder relies on it having run
 * first. Tapping the tips view opens the playback classroom route with the order's ids, but only
 * once the video is ready; otherwise it shows a toast. getItemView hands the inflated root to the
 * caller.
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
import com.rendavel.rating.model.VideoStatus
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.utils.toast.ToastUtil
import java.util.Locale

class CustomerOrderAbsenceHolder(val mContext: Context, private val parent: ViewGroup) : CustomerOrderItemProvider {

    private var itemView: View
    private var teacherAvatar: ImageView? = null
    private var recordTime: TextView? = null
    private var recordTips: TextView? = null

    private var title: TextView? = null
    private var teacherName: TextView? = null
    private var lessonTitle: TextView? = null

    init {
        this.itemView = LayoutInflater.from(mContext).inflate(R.layout.customer_after_class_item_absence_record,
                parent, false)
        // Storing the holder as the view's tag lets code that has only the row view reach this
        // holder.
        this.itemView.tag = this
        // This must come after itemView is assigned, because each lookup searches inside it.
        initViews()
    }

    private fun initViews() {
        teacherAvatar = itemView.findViewById(R.id.teacherAvatar)
        recordTime = itemView.findViewById(R.id.tvViceCourseRecordTime)
        recordTips = itemView.findViewById(R.id.tvViceCourseRecordTips)

        title = itemView.findViewById(R.id.tvTitle)
        teacherName = itemView.findViewById(R.id.tvTeacherName)
        lessonTitle = itemView.findViewById(R.id.tvLessonTitle)
    }

    override fun bindOrder(order: JuniorOrder, showDivider: Boolean, showTips: Boolean, tips: String?, position: Int, abTestConfig: String) {
        recordTime?.apply {
            // The level name and the formatted start day are joined by one space, so the text
            // reads as the level followed by the date.
            this.text = String.format(Locale.getDefault(), "%s %s", order.levelName, GeneralTimeUtil.formatDayWithWeek(mContext, order.startTime))
        }
        title?.text = order.coursetitle
        teacherName?.text = order.teacher?.name
        lessonTitle?.text = order.lessontitle
        // Each bind replaces the listener, so a reused row opens the order it currently shows, not
        // an earlier one.
        recordTips?.setOnClickListener {
            // Playback opens only for kSuccess; any other status shows a long toast saying the
            // replay is still being generated.
            if (order.videoStatus == VideoStatus.kSuccess) {
                val params = Param()
                params.put("lessonId", order.lessonId)
                params.put("roomId", order.roomId)
                params.put("orderId", order.orderId)
                params.put("playback", true)
                params.put("classroomVersion", order.classType)
                params.put("rtcVersion", order.rtcVersion)
                params.put("courseName", order.courseName)
                // An empty string is sent when the order has no teacher.
                params.put("peerAvatar", if (order.teacher == null) "" else order.teacher.avatar)
                // Only classType 1 maps to 1 and any other value maps to 0, so classType 3 gives
                // 0, while classroomVersion above keeps the raw value.
                params.put("classroomType", if (order.classType == 1) 1 else 0)
                // The cast requires mContext to be an Activity; any other context throws
                // ClassCastException on tap.
                RouterConstants.navigate(mContext as Activity, "/classroom/service/open/classroom", params)
            } else {
                ToastUtil.showLong( "回放生成中")
            }
        }

        // default_avatar is the fallback image, and the avatar is drawn as a circle.
        ImageLoaderImpl.getInstance().displayCircleImage(order.teacher?.avatar, teacherAvatar, R.drawable.default_avatar)
    }

    override fun getItemView(): View {
        return itemView
    }
}
