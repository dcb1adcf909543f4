/*
 * Maps junior orders to one of three list item view types and builds the matching item holder for
 * a given type. resolveItemViewType picks the type from the order, and createItemProvider turns
 * that type into a JuniorOrderItemProvider.
 */
package cn.obvalia.junior.afterclass.order

import android.content.Context
import android.view.ViewGroup
import cn.obvalia.junior.afterclass.order.items.JuniorOrderAbsenceHolder
import cn.obvalia.junior.afterclass.order.items.JuniorOrderItemHolder
import cn.obvalia.junior.afterclass.order.items.JuniorViceCourseOrderHolder
import cn.obvalia.junior.afterclass.order.model.JuniorOrder
import com.rendavel.rating.model.OrderType

object JuniorOrderItemType {
    /**
     * 录播课/测试课条目
     */
    const val kViewTypeRecordCourseOrder = 0

    /**
     * 标准型条目
     */
    const val kViewTypeNormalOrder = 1

    /**
     * 无课件
     */
    const val kViewTypeAbsenceOrder = 2

    fun createItemProvider(
        viewType: Int, context: android.content.Context,
        parent: ViewGroup, selectable: Boolean
    ): JuniorOrderItemProvider {
        // Unknown view types fall back to JuniorOrderItemHolder, the same holder used for
        // kViewTypeNormalOrder.
        return when (viewType) {
            kViewTypeRecordCourseOrder -> JuniorViceCourseOrderHolder(context, parent, selectable)
            kViewTypeNormalOrder -> JuniorOrderItemHolder(context, parent, selectable)
            kViewTypeAbsenceOrder -> JuniorOrderAbsenceHolder(context, parent, selectable)
            else -> JuniorOrderItemHolder(context, parent, selectable)
        }
    }

    fun resolveItemViewType(order: JuniorOrder): Int {
        // The order type is checked before courseWareId, so a record or test lesson with
        // courseWareId 0 still gets kViewTypeRecordCourseOrder. Any other order type with
        // courseWareId 0 gets kViewTypeAbsenceOrder, and a nonzero id gets kViewTypeNormalOrder.
        if (OrderType.kRecordLesson.value == order.orderType.value ||
            OrderType.kTestLesson.value == order.orderType.value
        ) {
            return kViewTypeRecordCourseOrder
        }
        if (order.courseWareId == 0L) {
            return kViewTypeAbsenceOrder
        }
        return kViewTypeNormalOrder
    }
}
