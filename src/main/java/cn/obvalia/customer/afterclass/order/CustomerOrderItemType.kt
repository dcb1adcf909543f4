/*
 * Sorts a JuniorOrder into one of three view-type ints and creates the matching row provider.
 * getItemType chooses the type, create builds its holder, and getTypeCount sizes the type range.
 */
package cn.obvalia.customer.afterclass.order

import android.content.Context
import android.view.ViewGroup
import cn.obvalia.customer.afterclass.order.item.CustomerOrderAbsenceHolder
import cn.obvalia.customer.afterclass.order.item.CustomerOrderItemHolder
import cn.obvalia.customer.afterclass.order.item.CustomerViceCourseOrderHolder
import cn.obvalia.junior.afterclass.order.model.JuniorOrder
import com.rendavel.rating.model.OrderType

object CustomerOrderItemType {
    const val kNormalOrderItem = 2
    const val kVipOrderItem = 1
    const val kVipCourseDetailOrderItem = 0

    /**
     * Only types 2 and 0 are matched; type 1 (kVipOrderItem) and any unknown value fall to
     * CustomerOrderItemHolder.
     */
    fun create(type: Int, context: Context, parent: ViewGroup): CustomerOrderItemProvider {
        return when (type) {
            kNormalOrderItem -> {
                CustomerOrderAbsenceHolder(context, parent)
            }
            kVipCourseDetailOrderItem -> {
                CustomerViceCourseOrderHolder(context, parent)
            }
            else -> {
                CustomerOrderItemHolder(context, parent)
            }
        }
    }

    /**
     * Record and test lessons give 0. Any other order gives 2 when courseWareId is 0 and 1
     * otherwise, so an ordinary order with courseWareId 5 gives 1.
     */
    fun getItemType(order: JuniorOrder): Int {
        return if (OrderType.kRecordLesson.value == order.orderType.value ||
            OrderType.kTestLesson.value == order.orderType.value) {
            kVipCourseDetailOrderItem
        } else {
            if (order.courseWareId == 0L) {
                kNormalOrderItem
            } else {
                kVipOrderItem
            }
        }
    }

    /**
     * This gives 3, which covers types 0 to 2 only while kNormalOrderItem stays the largest
     * constant.
     */
    fun getTypeCount(): Int {
        return kNormalOrderItem + 1
    }
}
