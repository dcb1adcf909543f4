/*
 * Defines a contract for order rows: bind a JuniorOrder with display options, then expose the
 * row's view.
 */
package cn.obvalia.customer.afterclass.order

import android.view.View
import cn.obvalia.junior.afterclass.order.model.JuniorOrder

interface CustomerOrderItemProvider {
    fun bindOrder(
        order: JuniorOrder,
        showYear: Boolean,
        isPackage: Boolean,
        extra: String?,
        index: Int,
        statusTip: String,
    )

    fun getItemView(): View
}
