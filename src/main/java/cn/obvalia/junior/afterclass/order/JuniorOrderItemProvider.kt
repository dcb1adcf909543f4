package cn.obvalia.junior.afterclass.order

import android.view.View
import cn.obvalia.junior.afterclass.order.model.JuniorOrder

/**
 * Implemented by each order row holder. The default no-op setters let holders ignore the selection
 * state.
 */
interface JuniorOrderItemProvider {
    /**
     * Returns the root view that the list shows for this row.
     */
    fun getItemView(): View

    /**
     * 当前是否处于多选状态
     *
     * @param selectable 是否处于选择状态
     */
    fun setSelectable(selectable: Boolean) {}

    /**
     * 当前条目是否被勾选
     *
     * @param isClickable 是否被勾选
     */
    fun setClickable(isClickable: Boolean) {}

    /**
     * 绑定数据
     *
     * @param jrOrder 订单
     * @param isClickable 是否可点击
     * @param isSelectable 是否处于"选择"状态
     * @param classTypeName 课程类型
     */
    fun bindOrder(
        jrOrder: JuniorOrder,
        isClickable: Boolean,
        isSelectable: Boolean,
        teacherLabel: String?,
        orderService: Int,
        classTypeName: String
    )
}
