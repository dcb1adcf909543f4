package com.rendavel.singaporemath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rendavel.junior.home.databinding.SingaporeMathHomeFragmentBinding
import com.rendavel.singaporemath.view.IHomePageUserViewInflateListener
import com.rendavel.singaporemath.view.NoneSSUserViewContainer

/**
 * The Singapore math home tab: the user part (trial card or adviser contact) for students
 * outside the Singapore school system, refreshed each time the tab is shown.
 */
class SingaporeMathHomeFragment : Fragment(), IHomePageUserViewInflateListener {

    private var userView: NoneSSUserViewContainer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SingaporeMathHomeFragmentBinding.inflate(inflater, container, false)
        val root = binding.root as ViewGroup
        val view = NoneSSUserViewContainer(requireContext(), this, this)
        root.addView(view)
        userView = view
        return root
    }

    override fun onResume() {
        super.onResume()
        userView?.refresh()
    }

    override fun onInflateFinished() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        userView = null
    }
}
