/*
 * Fragment that lists award badges in a two-column vertical grid, fed by the awardBadges LiveData
 * of a JuniorBadgeViewModel. onCreate obtains the view model and builds an empty adapter once.
 * onCreateView inflates the layout, attaches the grid manager and that adapter, then observes.
 * Each emission either swaps the adapter's list and refreshes it, or hides the grid and shows the
 * notes view when the list is null or empty.
 */
package com.obvalia.junior.badge.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.adapter.AwardBadgeListRecyclerAdapter
import com.obvalia.junior.badge.databinding.JuniorBadgeViewAwardBadgeListFragmentBinding
import com.obvalia.junior.badge.model.AwardJuniorBadge
import com.obvalia.junior.badge.viewmodel.JuniorBadgeViewModel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.LogEx

class AwardBadgeListFragment : Fragment() {

    private lateinit var mBinding: JuniorBadgeViewAwardBadgeListFragmentBinding

    private lateinit var mViewModel: JuniorBadgeViewModel

    private lateinit var mRecyclerAdapter: AwardBadgeListRecyclerAdapter

    /**
     * Bound to viewLifecycleOwner, so it must be called from onCreateView after mBinding is set;
     * each recreated view registers a new observer.
     */
    private fun observeViewModel() {
        val fragment = this
        mViewModel.awardBadges.observe(viewLifecycleOwner, {
            fragment.updateBadgeList(fragment, it)
        })
    }

    private fun updateBadgeList(fragment: AwardBadgeListFragment, list: List<AwardJuniorBadge>?) {
        // Null counts as size 0, so null and empty both take the notes branch, and list!! below
        // only runs for a non-null list.
        val size = list?.size?:0
        if (size > 0) {
            fragment.mBinding.recyclerView.visibility = View.VISIBLE
            fragment.mBinding.notes.visibility = View.GONE
            // The empty branch never clears the adapter; it keeps its previous badges and only the
            // visibility changes.
            fragment.mRecyclerAdapter.badges = list!!
            // The whole list reference is replaced, so every item is redrawn.
            fragment.mRecyclerAdapter.notifyDataSetChanged()
        } else {
            fragment.mBinding.recyclerView.visibility = View.GONE
            fragment.mBinding.notes.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained in onCreate, before onCreateView and the observer use mViewModel.
        mViewModel =
            RendaVelViewModel.obtain(activity!!.application, activity!!, JuniorBadgeViewModel::class.java, activity)
        LogEx.error("mViewViewModel:$mViewModel")
        // Created once per fragment instance and reattached in each onCreateView, so it outlives
        // view recreation.
        mRecyclerAdapter = AwardBadgeListRecyclerAdapter(ArrayList())
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.junior_badge_view_award_badge_list_fragment,
            container,
            false
        )
        // Two spans, vertical, not reversed: badges fill rows of two from the top.
        mBinding.recyclerView.layoutManager = GridLayoutManager(container?.context, 2, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.adapter = mRecyclerAdapter
        observeViewModel()

        return mBinding.root
    }

}
