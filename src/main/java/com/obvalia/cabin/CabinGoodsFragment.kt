/*
 * Shows goods for one parent category and gender in a four-column grid, backed by a GoodsList
 * query that is bound to CabinGoodsAdapter. newInstance stores both values in the arguments.
 * onViewCreated reads them, builds the list for the current account, sets up the grid, registers
 * for events and starts the first refresh. A posted GoodsSetSuccess event refreshes the list
 * again. The event registration is dropped in onDestroyView.
 */
package com.obvalia.cabin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.cydevex.ui.widget.list.HeaderGridView
import cn.cydevex.ui.widget.queryview.QueryGridView
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.cabin.model.GoodsList
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

class CabinGoodsFragment : Fragment() {
    private var parentId = 0L
    private var gender = 0
    private lateinit var goodsList: GoodsList
    private lateinit var adapter: CabinGoodsAdapter
    private lateinit var goodsGrid: QueryGridView

    companion object {
        /**
         * Build the fragment through this factory so parentId and gender travel in the arguments
         * bundle, which is kept when the fragment is recreated.
         */
        fun newInstance(parentId: Long, gender: Int): CabinGoodsFragment {
            val fragment = CabinGoodsFragment()
            val bundle = Bundle()
            bundle.putSerializable("parent_id", parentId)
            bundle.putSerializable("gender", gender)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.view_cabin_facility_fragment, container, false)
        // goodsGrid is lateinit, so initViews may only run after this method has returned the
        // inflated view.
        goodsGrid = v.findViewById(R.id.gvGoods)
        return v
    }

    private fun initViews() {
        (goodsGrid.refreshableView as HeaderGridView).numColumns = 4
        adapter = CabinGoodsAdapter(context, goodsList)
        // 1: outfits, 2: scenes
        when (parentId) {
            // Any other parentId, including the fallback 0, leaves the adapter without a filter.
            1L -> {
                adapter.setFilter("My_Room", "点击要更换的装扮")
            }
            2L -> {
                adapter.setFilter("My_Room", "点击要更换的场景")
            }
        }
        // The filter is set before the adapter is bound to the grid. With pull-from-start
        // disabled, refreshes in this class come only from goodsList.refresh() calls.
        goodsGrid.bindQuery(goodsList, adapter)
        goodsGrid.disablePullFromStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view stops events from refreshing a list whose grid is gone. The
        // check skips the call when registration was never reached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments both values fall back to 0.
        this.parentId = arguments?.getLong("parent_id") ?: 0
        this.gender = arguments?.getInt("gender") ?: 0
        // goodsList must exist before initViews, which hands it to the adapter and the grid.
        this.goodsList = GoodsList(AccountHelper.getAccount2().userId, parentId, gender)

        initViews()

        // The guard is needed because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The first load is requested after registering, so any GoodsSetSuccess posted from now on
        // also reloads the list.
        goodsList.refresh()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * EventBus calls this method by its name, on the main thread, for each posted Event. Only
     * GoodsSetSuccess triggers a reload.
     */
    fun onEventMainThread(ev: Event) {
        if (ev.type == GoodsEventType.GoodsSetSuccess) {
            goodsList.refresh()
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }
}
