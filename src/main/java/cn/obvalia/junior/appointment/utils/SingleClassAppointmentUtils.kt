package cn.obvalia.junior.appointment.utils

import androidx.fragment.app.FragmentActivity
import cn.obvalia.junior.appointment.operation.CourseTypeOperation
import com.obvalia.course.base.CoursePurchase
import com.obvalia.image.MemberInfo

/**
 * Single-class booking helpers: the kid's course type for a booking, and the pages waiting for a
 * course purchase made on the way to a booking.
 */
object SingleClassAppointmentUtils {

    interface OnPurchaseCourseUserBind {
        fun onPurchased(purchase: CoursePurchase)

        fun onPurchaseCancelled(purchase: CoursePurchase)
    }

    private val purchaseUserBinds = ArrayList<OnPurchaseCourseUserBind>()

    fun addPurchaseUserBind(bind: OnPurchaseCourseUserBind) {
        if (!purchaseUserBinds.contains(bind)) {
            purchaseUserBinds.add(bind)
        }
    }

    fun removePurchaseUserBind(bind: OnPurchaseCourseUserBind) {
        purchaseUserBinds.remove(bind)
    }

    /** Tells the waiting pages that a purchase went through or was cancelled. */
    fun notifyPurchase(purchase: CoursePurchase, purchased: Boolean) {
        ArrayList(purchaseUserBinds).forEach {
            if (purchased) it.onPurchased(purchase) else it.onPurchaseCancelled(purchase)
        }
    }

    /**
     * Asks which course the kid books single classes in: with one course, fixed gets its teacher,
     * kid, course, stype and ctype; with several, more gets the whole reply to let the user choose.
     */
    fun requestSingleClassCourseType(
        activity: FragmentActivity,
        fixed: (memberInfo: MemberInfo, kid: Long, sid: Long, stype: Int, ctype: Int) -> Unit,
        more: (String) -> Unit
    ) {
        CourseTypeOperation.requestCourseTypeList(activity, fixed, more)
    }
}
