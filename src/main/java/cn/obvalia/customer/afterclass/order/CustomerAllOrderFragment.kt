/*
 * Shows a customer's orders in a query-backed list, either unfiltered or for one owner id taken
 * from the fragment arguments. initData builds the CustomerOrderList that initViews then binds to
 * the list view and adapter. When the adapter reports a tag, the tip view shows it and the tag is
 * kept in selectedTag, so rebuilt views can show the tip again while the voice player's current
 * source still matches. Delete events remove an order from the list, and commit or publish events
 * scroll it back to the top.
 */
package cn.obvalia.customer.afterclass.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.obvalia.customer.afterclass.order.model.CustomerOrderList
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.FragmentCustomerOrdersBinding
import com.alvevel.reading.product.model.EventType
import com.rendavel.rating.model.Order
import com.obvalia.baselogic.constants.OrderEventType
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.baseui.utils.voice.VoicePlayer
import com.obvalia.utils.Event

class CustomerAllOrderFragment : BaseFragment<FragmentCustomerOrdersBinding>() {
    private val defaultOwnerId = -1L
    private var orderList: CustomerOrderList? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_customer_orders
    }

    private fun onTagSelected(tag: String) {
        dataBindingView.tipView.visibility = View.VISIBLE
        dataBindingView.tipView.setData(tag)
        selectedTag = tag
    }

    override fun initData(): Boolean {
        // With no arguments bundle the result is 0L, not -1, so it takes the owner branch; an
        // owner_id of -1 (key absent or passed as -1) selects the one-argument constructor.
        val ownerId = arguments?.getLong("owner_id", defaultOwnerId) ?: 0L
        orderList = if (ownerId == defaultOwnerId) {
            CustomerOrderList(0)
        } else {
            CustomerOrderList(0, ownerId)
        }
        return super.initData()
    }

    override fun initViews() {
        // orderList stays null until initData assigns it, and the adapter and list view share this
        // one instance.
        dataBindingView.qvOrders.bindQuery(orderList, CustomerAllOrderAdapter(context, orderList) {
            onTagSelected(it)
        })
        dataBindingView.qvOrders.scrollToTop()
        // The empty check matters because selectedTag starts as the empty string, so an empty
        // source would otherwise count as a match and show an empty tip.
        if (!TextUtils.isEmpty(VoicePlayer.getInstance().getCurrentSource())
            && VoicePlayer.getInstance().getCurrentSource() == selectedTag) {
            dataBindingView.tipView.visibility = View.VISIBLE
            dataBindingView.tipView.setData(selectedTag)
        }

        dataBindingView.qvOrders.setEmptyText(
            getString(R.string.order_lesson_record_empty),
            resources.getColor(R.color.text_color_92)
        )
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)
        if (OrderEventType.kDelete == event.type) {
            val order = event.data as? Order
            order?.let {
                // Removing the order from the bound list is enough; nothing else here refreshes
                // the view.
                orderList!!.removeOrder(it)
            }
        } else if (OrderEventType.kCommit == event.type ||
            EventType.kEventPublishSuccess == event.type
        ) {
            dataBindingView.qvOrders.scrollToTop()
        }
    }

    /**
     * Holds the last tag reported by the adapter; it is empty until the first selection.
     */
    private var selectedTag: String = ""

    companion object {
        /**
         * Stores the owner id under the same key that initData reads back.
         */
        fun newInstance(ownerId: Long): CustomerAllOrderFragment {
            val fragment = CustomerAllOrderFragment()
            val bundle = Bundle()
            bundle.putLong("owner_id", ownerId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
