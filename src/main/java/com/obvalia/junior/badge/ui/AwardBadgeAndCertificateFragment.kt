/*
 * Fragment that previews earned certificates and badges in two capped grids, each backed by
 * LiveData on a view model obtained with the host activity. onCreateView inflates the binding
 * first, then initViews registers the observers and starts both loads, so every emission lands on
 * an existing binding. Each update method toggles its own section, fills the grid adapter with at
 * most its cap, and shows a more view routing to the full list when the data exceeds the cap. Both
 * update methods end by recomputing the shared empty view from the two sections' visibility.
 */
package com.obvalia.junior.badge.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.adapter.AwardBadgeListAdapter
import com.obvalia.junior.badge.adapter.AwardCertificateListAdapter
import com.obvalia.junior.badge.databinding.JuniorBadgeAwardBadgeAndCertificateBinding
import com.obvalia.junior.badge.model.AwardJuniorBadge
import com.obvalia.junior.badge.model.Certificate
import com.obvalia.junior.badge.viewmodel.AwardBadgeAndCertificateViewModel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class AwardBadgeAndCertificateFragment : Fragment() {

    private lateinit var mViewModel: AwardBadgeAndCertificateViewModel

    private lateinit var mBinding: JuniorBadgeAwardBadgeAndCertificateBinding

    /**
     * maxShown caps how many certificates the grid shows. With 5 certificates and maxShown = 2, the
     * first two appear and the more view opens the full list.
     */
    private fun updateCertificates(fragment: AwardBadgeAndCertificateFragment, maxShown: Int, list: ArrayList<Certificate>) {
        // In this empty branch the more certificates view is left untouched, unlike in
        // updateAwards.
        if (list.isEmpty()) {
            fragment.mBinding.certificateLayout.visibility = View.GONE
        } else {
            fragment.mBinding.certificateLayout.visibility = View.VISIBLE
            // A fresh adapter is built on every emission, so the grid always reflects the latest
            // list rather than appending to the old one.
            fragment.mBinding.certificateGridView.adapter =
                AwardCertificateListAdapter(
                    fragment.activity!!,
                    if (list.size > maxShown) list.subList(0, maxShown) else list
                )
            if (list.size > maxShown) {
                fragment.mBinding.moreCertificatesView.visibility = View.VISIBLE
                fragment.mBinding.moreCertificatesView.setOnClickListener {
                    // Each emission installs a new listener capturing that emission's list,
                    // replacing the previous one.
                    openCertificateList(list, it)
                }
            } else {
                fragment.mBinding.moreCertificatesView.visibility = View.GONE
            }
        }
        // Must run after this section's visibility is set, because updateEmptyView reads it.
        fragment.updateEmptyView()
    }

    private fun openCertificateList(list: ArrayList<Certificate>, view: View) {
        // Only the list size travels as the count extra; no certificate data is passed through
        // this route.
        ARouter.getInstance().build("/badge/junior/certificate/list")
            .withInt("count", list.size).navigation()
    }

    private fun updateAwards(fragment: AwardBadgeAndCertificateFragment, maxShown: Int, list: List<AwardJuniorBadge>?) {
        // A null emission leaves the badge section as it was and also skips updateEmptyView.
        if (list == null) {
            return
        }

        if (list.isEmpty()) {
            fragment.mBinding.badgeLayout.visibility = View.GONE
        } else {
            fragment.mBinding.badgeLayout.visibility = View.VISIBLE
            // Example: 9 badges with maxShown 6 show the first six here, and the check below makes
            // the more view visible.
            fragment.mBinding.badgeGridView.adapter =
                AwardBadgeListAdapter(
                    fragment.activity!!,
                    if (list.size > maxShown) list.subList(0, maxShown) else list
                )
        }

        // This check sits outside the empty branch. An empty list never exceeds maxShown, so the
        // more view gets hidden.
        if (list.size > maxShown) {
            fragment.mBinding.moreBadgesView.visibility = View.VISIBLE
            fragment.mBinding.moreBadgesView.setOnClickListener {
                openAwardList(list, it)
            }
        } else {
            fragment.mBinding.moreBadgesView.visibility = View.GONE
        }

        fragment.updateEmptyView()
    }

    private fun openAwardList(list: List<AwardJuniorBadge>, view: View) {
        ARouter.getInstance().build("/badge/junior/award/list")
            .withInt("count", list.size).navigation()
    }

    // The empty view shows only when both the badge and the certificate sections are hidden
    private fun updateEmptyView() {
        // If either section is VISIBLE, or still has whatever visibility the layout gave it before
        // its first emission, the empty view is hidden.
        if (mBinding.badgeLayout.visibility == View.GONE && mBinding.certificateLayout.visibility == View.GONE) {
            mBinding.emptyView.visibility = View.VISIBLE
        } else {
            mBinding.emptyView.visibility = View.GONE
        }
    }

    private fun initViews() {
        mViewModel =
            RendaVelViewModel.obtain(activity!!.application, activity!!, AwardBadgeAndCertificateViewModel::class.java)

        val fragment = this
        // At most 2 certificates and 6 badges are shown here
        mViewModel.certificates.observe(viewLifecycleOwner, { updateCertificates(fragment, 2, it!!) })
        mViewModel.badges.observe(viewLifecycleOwner, { updateAwards(fragment, 6, it) })

        // The loads start only after both observers are attached, and their results reach the
        // grids through those observers.
        mViewModel.loadOldCertificates()
        mViewModel.loadGotBadges()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.junior_badge_award_badge_and_certificate,
            container,
            false
        )
        // initViews must follow the inflate, since the observers write through mBinding.
        initViews()
        return mBinding.root
    }

}
