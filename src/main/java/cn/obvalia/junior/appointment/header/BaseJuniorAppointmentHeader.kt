/*
 * Gathers the views of a junior appointment list header from either of two generated binding types
 * into one set of fields, so callers can use the same widgets whichever layout was inflated. Each
 * constructor copies the views its layout has and sets the rest to null: the standard layout has
 * no extra or note text, and the global layout has no icon. Only the standard constructor also
 * sets up a ShadowDrawable on the shadow view.
 */
package cn.obvalia.junior.appointment.header

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorBinding
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorGlobalBinding

import me.jessyan.autosize.utils.AutoSizeUtils

class BaseJuniorAppointmentHeader {

    /**
     * Standard layout: the icon and shadow view come from the root binding, while time, price,
     * footer, header, divider and badge come from the nested coursePlan binding.
     */
    constructor(dataBinding: AppointmentAppointmentListHeaderJuniorBinding) {
        headerText = dataBinding.tvHeaderText

        emptyLayout = dataBinding.vgEmpty
        emptyPrompt = dataBinding.tvEmptyPrompt
        emptyPhoto = dataBinding.ivEmptyPhoto

        actionText = dataBinding.tvAction

        shadowView = dataBinding.vgShadow
        secondaryText = dataBinding.tvSecondary
        tipText = dataBinding.tvTip
        extraText = null

        val coursePlanBinding = dataBinding.coursePlan
        noteText = null
        timeText = coursePlanBinding.tvTime
        priceText = coursePlanBinding.tvPrice
        footerLayout = coursePlanBinding.llFooter
        headerLayout = coursePlanBinding.llHeader
        dividerView = coursePlanBinding.vDivider
        badgeView = coursePlanBinding.vBadge
        iconView = dataBinding.ivIcon
        // The builder gets white and black_5 resolved from the root view's context, plus 10dp and
        // 12dp converted to pixels by AutoSizeUtils, and then a() is called.
        ShadowDrawable.Builder(shadowView)
            .b(ResourcesUtils.getColor(dataBinding.root.context, R.color.white))
            .e(ResourcesUtils.getColor(dataBinding.root.context, R.color.black_5))
            .f(AutoSizeUtils.dp2px(dataBinding.root.context, 10f))
            .g(AutoSizeUtils.dp2px(dataBinding.root.context, 12f))
            .a()
    }

    /**
     * Global layout: extra and note text are bound here instead, and iconView stays null.
     */
    constructor(dataBinding: AppointmentAppointmentListHeaderJuniorGlobalBinding) {

        headerText = dataBinding.tvHeaderText

        emptyLayout = dataBinding.vgEmpty
        emptyPrompt = dataBinding.tvEmptyPrompt
        emptyPhoto = dataBinding.ivEmptyPhoto

        actionText = dataBinding.tvAction
        shadowView = dataBinding.vgShadow
        secondaryText = dataBinding.tvSecondary
        tipText = dataBinding.tvTip
        extraText = dataBinding.tvExtra
        noteText = dataBinding.tvNote
        val coursePlanBinding = dataBinding.coursePlan
        timeText = coursePlanBinding.tvTime
        priceText = coursePlanBinding.tvPrice
        footerLayout = coursePlanBinding.llFooter
        headerLayout = coursePlanBinding.llHeader
        dividerView = coursePlanBinding.vDivider
        badgeView = coursePlanBinding.vBadge
        iconView = null
    }

    /**
     * These fields have no initializers, so each constructor must assign every one of them. Only
     * headerText, emptyPrompt and emptyPhoto are non-null; the others depend on the binding used,
     * so callers must null-check them.
     */
    val headerText: TextView
    val emptyLayout: View?
    val emptyPrompt: TextView
    val emptyPhoto: ImageView

    val actionText: TextView?

    val shadowView: View?
    val secondaryText: TextView?
    val tipText: TextView?
    val extraText: TextView?

    val noteText: TextView?
    val timeText: TextView?
    val priceText: TextView?

    val footerLayout: LinearLayout?
    val headerLayout: LinearLayout?
    val badgeView: View?
    val dividerView: View?

    val iconView: ImageView?

}
