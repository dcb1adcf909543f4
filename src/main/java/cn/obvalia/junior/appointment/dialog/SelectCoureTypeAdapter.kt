/*
 * Supplies a list adapter for course-type choices that uses a single row layout. The init block
 * registers one layout under type 0, and getItemType returns 0 for every item, so all rows share
 * it. bindItem pushes each item and the adapter's click presenter into the row binding.
 * onBindViewHolder then builds a ShadowDrawable on each course-type row's root from resource
 * colors and dimensions.
 */
package cn.obvalia.junior.appointment.dialog

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.ResourcesUtils
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.appointment.BR
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewDialogSelectCourseTypeItemBinding
import cn.obvalia.junior.appointment.model.SelectCoureContent
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class SelectCoureTypeAdapter(
    context: Context,
    list: ObservableArrayList<SelectCoureContent>,
) : MultiTypeAdapter<SelectCoureContent>(context, list) {
    init {
        registerLayout(0, R.layout.junior_appointment_view_dialog_select_course_type_item)
    }

    /**
     * super runs first, and the safe cast means only holders whose binding is the course-type item
     * binding get the shadow; any other binding is left alone.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        val binding = holder.binding as? JuniorAppointmentViewDialogSelectCourseTypeItemBinding?
        binding?.apply {
            ShadowDrawable.Builder(root)
                .b(ResourcesUtils.getColor(context, R.color.c_ffffffff))
                .c(ResourcesUtils.getDimension(context, R.dimen.space_1).toInt())
                .d(ResourcesUtils.getDimension(context, R.dimen.space_1).toInt())
                .e(ResourcesUtils.getColor(context, R.color.c_d1d9e6_40))
                .f(ResourcesUtils.getDimension(context, R.dimen.space_7).toInt())
                .g(ResourcesUtils.getDimension(context, R.dimen.space_10).toInt())
                .a()
        }
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, content: SelectCoureContent?) {
        holder.binding.setVariable(BR.content, content)
        // itemClickPresenter is read each time a row is bound, so it has to be set on the adapter
        // before rows appear for clicks to reach the owner.
        holder.binding.setVariable(BR.presenter, itemClickPresenter)
    }

    /**
     * Adding a second row style needs both a new registerLayout call in init and a branch here
     * returning that type.
     */
    override fun getItemType(item: SelectCoureContent): Int {
        return 0
    }
}
