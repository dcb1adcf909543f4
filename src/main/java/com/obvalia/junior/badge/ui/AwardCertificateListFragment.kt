/*
 * Shows the certificates from an AwardBadgeAndCertificateViewModel as a grid. onCreate obtains the
 * view model through RendaVelViewModel with the host activity. onCreateView then inflates the
 * binding and starts observing. Each non-empty certificate list puts a new adapter on the grid.
 * The annotated lifecycle overrides call the superclass first and then pass the same event to
 * SensorsDataAutoTrackHelper.
 */
package com.obvalia.junior.badge.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.adapter.AwardCertificateListAdapter
import com.obvalia.junior.badge.databinding.JuniorBadgeViewAwardCertificateListFragmentBinding
import com.obvalia.junior.badge.model.Certificate
import com.obvalia.junior.badge.viewmodel.AwardBadgeAndCertificateViewModel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class AwardCertificateListFragment : Fragment() {

    private lateinit var binding: JuniorBadgeViewAwardCertificateListFragmentBinding
    private lateinit var viewModel: AwardBadgeAndCertificateViewModel

    private fun observeData(){
        // Uses the fragment's view as lifecycle owner, so updates arrive only while the view is at
        // least started.
        this.viewModel.certificates.observe(viewLifecycleOwner, Observer { showAwards(it) })
    }

    /**
     * A null or empty list, or a fragment with no activity, changes nothing, so the grid keeps the
     * adapter it already had. Each list that passes the check builds a fresh adapter instead of
     * updating the old one.
     */
    private fun showAwards(certificates: ArrayList<Certificate>?) {
        certificates?.let {
            if (it.size > 0 && activity != null) {
                this.binding.certificateGrid.adapter = AwardCertificateListAdapter(this.activity!!, it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so viewModel is set by the time observeData reads it. The
        // activity!! throws if the fragment is not attached.
        this.viewModel = RendaVelViewModel.obtain(activity!!.application, activity!!, AwardBadgeAndCertificateViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.junior_badge_view_award_certificate_list_fragment, container, false)
        // Comes after the inflate because a delivered list writes to binding.certificateGrid,
        // which must already be assigned.
        observeData()
        return binding.root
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
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
