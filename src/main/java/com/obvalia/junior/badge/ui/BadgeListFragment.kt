package com.obvalia.junior.badge.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.adapter.BadgeListAdapter
import com.obvalia.junior.badge.databinding.JuniorBadgeViewBadgeListFragmentBinding
import com.obvalia.junior.badge.model.JuniorBadge
import com.obvalia.junior.badge.viewmodel.JuniorBadgeViewModel
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.LogEx

class BadgeListFragment : BaseFragment<JuniorBadgeViewBadgeListFragmentBinding>(),
    BadgeListAdapter.OnClickListener {

    private lateinit var adapter: BadgeListAdapter
    private lateinit var viewModel: JuniorBadgeViewModel

    private fun observeData() {
        this.viewModel.juniorBadges.observe(viewLifecycleOwner, Observer {
            updateList(it)
        })
    }

    /**
     * The loading frame is hidden for every emission, including null and empty ones. The scan
     * reports the analytics tag at most once per emission. For [unfinished, finished, finished],
     * it reports at the second badge and stops, and a list with no finished badge reports nothing.
     */
    private fun updateList(badges: List<JuniorBadge>?) {
        this.dataBindingView.frameLoading.visibility = View.GONE
        this.dataBindingView.loadingView.stopLoading()
        if (badges != null && badges.isNotEmpty()) {
            for (badge in badges) {
                if (badge.finish) {
                    UMAnalyticsHelper.reportEventWithTag(
                        this.activity,
                        "My_Certificate",
                        "用户有已经完成的成就"
                    )
                    break
                }
            }
            this.dataBindingView.recyclerView.visibility = View.VISIBLE
            this.dataBindingView.notes.visibility = View.GONE
            // The adapter takes the list as given and redraws every row, since no per-item change
            // is computed.
            this.adapter.list = badges
            this.adapter.notifyDataSetChanged()
        } else {
            this.dataBindingView.recyclerView.visibility = View.GONE
            this.dataBindingView.notes.visibility = View.VISIBLE
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.junior_badge_view_badge_list_fragment
    }

    override fun initData(): Boolean {
        this.viewModel =
            RendaVelViewModel.obtain(
                activity!!.application,
                activity!!,
                JuniorBadgeViewModel::class.java,
                this.activity
            )
        LogEx.d("mViewViewModel:${this.viewModel}")
        val data = ArrayList<JuniorBadge>()
        // The adapter starts empty; the real badges only arrive later through updateList.
        this.adapter = BadgeListAdapter(this.viewModel, data)
        return true
    }

    override fun initViews() {
        this.dataBindingView.frameLoading.visibility = View.VISIBLE
        this.dataBindingView.recyclerView.layoutManager =
            LinearLayoutManager(this.mActivity, RecyclerView.VERTICAL, false)
        this.dataBindingView.recyclerView.adapter = adapter
        this.adapter.listener = this
        this.observeData()
    }

    /**
     * Prefers the fragment transactor, with an empty Param, when one is set. Otherwise it
     * navigates from the activity. If both are null, the click is ignored.
     */
    override fun onRouteClick(route: String) {
        if (this.mFragmentTransactor != null) {
            this.mFragmentTransactor!!.transactActivity(route, Param())
        } else if (this.mActivity != null) {
            RouterConstants.navigate(this.mActivity, route)
        }
    }
}
