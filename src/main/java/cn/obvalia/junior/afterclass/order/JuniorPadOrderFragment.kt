/*
 * Shows the current user's course orders in a horizontal list on pad, with a header shown only
 * when the list is empty. loadData creates the order list, registers this fragment for query
 * results, and binds list and adapter to the view. Each finished query removes the header and, if
 * no items came back, re-adds it once SSLevelStudentChecker reports its value. onResume refreshes
 * the list, so every return to the fragment runs that path again.
 */
package cn.obvalia.junior.afterclass.order

import androidx.appcompat.widget.LinearLayoutCompat

import cn.cydevex.data.list.IQueryList
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.FragmentJuniorPadOrdersBinding
import cn.obvalia.junior.afterclass.order.model.JuniorOrderListNew

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker

@Route(path = "/junior_afterclass/pad/fragment/mycourse")
class JuniorPadOrderFragment :
    BaseFragment<FragmentJuniorPadOrdersBinding>(), IQueryList.OnQueryFinishListener {
    /**
     * lateinit: onResume, onDestroy and onQueryFinish assume loadData has already run.
     */
    private lateinit var orderList: JuniorOrderListNew
    private lateinit var adapter: JuniorOrderAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_junior_pad_orders
    }

    /**
     * Stays null if the fragment had no context during initViews, in which case no header is ever
     * added.
     */
    private var header: JuniorPadOrderListHeader? = null

    override fun initViews() {
        context?.run {
            header = JuniorPadOrderListHeader(this)
        }
    }

    override fun loadData() {
        orderList = JuniorOrderListNew(AccountImpl.getCurrentInstance().userId)
        orderList.registerOnQueryFinishListener(this)
        adapter = JuniorOrderAdapter(activity, orderList)
        adapter.setUseCompactLayout(true)
        adapter.setUMAnalyticsKeys("order_list", "点击_待评分")
        dataBindingView.queryListView.setOrientation(LinearLayoutCompat.HORIZONTAL)
        dataBindingView.queryListView.bind(orderList, adapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        orderList.unregisterOnQueryFinishedListener(this)
    }

    override fun onQueryFinish(succeed: Boolean, isReload: Boolean, errMsg: String?) {
        adapter.setRemarkText(orderList.mABTest)
        header?.let {
            // Removing first keeps repeated queries from adding the header twice, and it also
            // drops the header once items exist.
            adapter.removeHeaderView(it)
            if (orderList.itemCount() == 0) {
                SSLevelStudentChecker.check { value ->
                    adapter.addHeaderView(it, 0)
                    it.setTrialVisibility(value)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        orderList.refresh()
    }
}
