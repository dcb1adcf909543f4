/*
 * Shows one page of entry items in a vertical grid. The caller passes the slice of items and the
 * column count through newInstance arguments, and initViews reads them back. Item clicks come back
 * through onHalfClick, which reports the tag and opens the route with clearFragments set.
 */
package com.obvalia.padmain.fragment

import android.os.Bundle
import android.text.TextUtils

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.padmain.R
import com.obvalia.padmain.adapter.MyJinGangAdapter
import com.obvalia.padmain.databinding.FragmentMyJingangBinding
import com.obvalia.padmain.listeners.AdapterHalfClickListener
import com.obvalia.padmain.model.MyMineModel

class MyJinGangFragment: BaseFragment<FragmentMyJingangBinding>() , AdapterHalfClickListener {

    /**
     * This instance is given to the adapter first and then filled from the arguments.
     */
    private val models: ObservableArrayList<MyMineModel> = ObservableArrayList()

    companion object {
        /**
         * 传递模型列表和列数
         */
        fun newInstance(lists: ObservableArrayList<MyMineModel>, spanCount: Int): MyJinGangFragment {
            val fragment = MyJinGangFragment()
            val bundle = Bundle()
            // Stored as Serializable, so the list and its items must serialize when the arguments
            // are saved.
            bundle.putSerializable("data", lists)
            bundle.putInt("spanCount", spanCount)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_my_jingang

    override fun initViews() {
        // Falls back to 3 columns when no arguments are set.
        val spanCount = arguments?.getInt("spanCount", 3) ?: 3
        dataBindingView.recyclerView.layoutManager = GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false)
        dataBindingView.recyclerView.adapter = MyJinGangAdapter(mActivity, models, this)
        // as? returns null for missing or differently typed data, which leaves the grid empty.
        val data = arguments?.getSerializable("data") as? ObservableArrayList<MyMineModel>
        if (data != null) {
            models.addAll(data)
        }

    }

    override fun onHalfClick(route: String, params: Param, tag: String) {
        // An empty tag skips the analytics event, but navigation still happens.
        if (!TextUtils.isEmpty(tag)) {
            UMAnalyticsHelper.reportEventWithTag(mActivity, "Pad", tag)
        }
        params.apply {
            // This changes the caller's Param in place before navigating.
            put("clearFragments", true)
        }
        mFragmentTransactor?.transactActivity(route, params)
    }
}
