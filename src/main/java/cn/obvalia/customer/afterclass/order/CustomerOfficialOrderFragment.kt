/*
 * Lists the current account's junior orders in a QueryListView and keeps that list in step with
 * app-wide events. onCreateView inflates the layout and finds the list view, and onViewCreated
 * builds the order list and adapter for the account's user id, binds them and subscribes to the
 * EventBus. onDestroyView reverses the subscription and the query-finish listener. Once a
 * refreshing query succeeds with items, the adapter gets the list's mABTest text and
 * pull-from-start is turned on. The tracking-annotated lifecycle overrides only forward to the
 * tracking helper after calling super.
 */
package cn.obvalia.customer.afterclass.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.cydevex.data.list.IQueryList
import cn.cydevex.ui.widget.queryview.QueryListView
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.order.model.JuniorOrder
import cn.obvalia.junior.afterclass.order.model.JuniorOrderListNew
import com.alvevel.reading.product.model.EventType
import com.obvalia.account.AccountImpl
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.constants.OrderEventType
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

class CustomerOfficialOrderFragment : Fragment(), IQueryList.OnQueryFinishListener {
    private lateinit var qvOrders: QueryListView

    private fun scrollListToTop() {
        // Only when the list view has already been inflated
        if (this::qvOrders.isInitialized) {
            qvOrders.scrollToTop()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.customer_view_junior_order_fragment, container, false)
        qvOrders = view.findViewById(R.id.qvOrders)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The same isRegistered check guards registration in onViewCreated, so create and destroy
        // stay paired across view recreation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Pairs with the registration in onViewCreated; without it, an old list would keep calling
        // back into this fragment after its view is gone.
        mOrderList.unregisterOnQueryFinishedListener(this)
    }

    /**
     * The greenrobot EventBus delivers events on the main thread to public methods with this name,
     * so the name must stay as it is.
     */
    fun onEventMainThread(event: Event) {
        if (OrderEventType.kDelete == event.type) {
            // Null event data skips the removal.
            val order = event.data as JuniorOrder?
            order?.let {
                mOrderList.removeOrder(it)
            }
        } else if (OrderEventType.kCommit == event.type || EventType.kEventPublishSuccess == event.type) {
            qvOrders.scrollToTop()
        } else if (OrderEventType.kShareStar == event.type) {
            // A share-star event resets the adapter's highlight state.
            adapter.setHighlight("", false, 0)
        }
    }

    override fun onQueryFinish(result: Boolean, refresh: Boolean, strErrorInfo: String?) {
        // Extra text and pull-from-start are applied only when result and refresh are both true and
        // the list has items. Failed or empty queries leave them unchanged.
        if (result && refresh && mOrderList.itemCount() != 0) {
            // mABTest from the finished list becomes the adapter's extra text.
            adapter.setExtraText(mOrderList.mABTest)
            qvOrders.enablePullFromStart()
        }
    }


    /**
     * 订单列表
     */
    private lateinit var mOrderList: JuniorOrderListNew
    /**
     * 列表适配器
     */
    private lateinit var adapter: CustomerOrderAdapter

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new list is built each time the view is created, keyed by the user id of the account
        // current at that moment.
        mOrderList = JuniorOrderListNew(AccountImpl.getCurrentInstance().userId)
        // Registered before bindQuery and removed in onDestroyView.
        mOrderList.registerOnQueryFinishListener(this)
        adapter = CustomerOrderAdapter(activity, mOrderList)
        // The list and adapter must both exist before binding, which is why they are created just
        // above.
        qvOrders.bindQuery(mOrderList, adapter)
        qvOrders.setEmptyText(
            getString(R.string.order_lesson_record_empty),
            resources.getColor(R.color.text_color_92)
        )
        // By this point qvOrders was set in onCreateView, so the guard in scrollListToTop passes.
        scrollListToTop()
        // onViewCreated can run again after the view is recreated, so this check prevents
        // subscribing twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Called last, after the list and event setup are done.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * 创建实例
         */
        fun newInstance(): CustomerOfficialOrderFragment {
            return CustomerOfficialOrderFragment()
        }
    }
}
