package cn.obvalia.junior.afterclass.vice

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.obvalia.junior.appointment.BR
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.model.ViceCourseJoinHeadInfo
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

/**
 * Rows of the join-course page: the course header (a ViceCourseJoinHeadInfo), one row per day
 * (the day's label, a String) and the footer (an Int: -1 when no time is open, 0 otherwise). The
 * page's item decorator fills the rows.
 */
class ViceCourseJoinAdapter(context: Context, list: ObservableArrayList<Any>) :
    MultiTypeAdapter<Any>(context, list) {

    init {
        registerLayout(TYPE_HEADER, R.layout.junior_appointment_view_header_vice_course_join)
        registerLayout(TYPE_DATE, R.layout.junior_appointment_view_item_select_date)
        registerLayout(TYPE_FOOTER, R.layout.junior_appointment_view_footer_vice_course_join)
    }

    override fun getItemType(item: Any): Int {
        return when (item) {
            is ViceCourseJoinHeadInfo -> TYPE_HEADER
            is String -> TYPE_DATE
            else -> TYPE_FOOTER
        }
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: Any?) {
        holder.binding.setVariable(BR.info, item)
        holder.binding.setVariable(BR.presenter, getItemClickPresenter())
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_DATE = 1
        const val TYPE_FOOTER = 2
    }
}
