/*
 * Shows a vertical list of course posters inside a frame. The data-bound layout is inflated and
 * attached during construction. Its recycler view gets an adapter built over the ads list this
 * view owns, and setCourseAds changes that list's contents in place rather than swapping the
 * adapter.
 */
package com.rendavel.junior.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendavel.junior.adapter.GlobalHomepageCourseAdAdapter
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.HomepagerViewCourseAdBinding
import com.obvalia.talk.baseservice.service.Poster

class GlobalHomepageCourseAdsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: HomepagerViewCourseAdBinding
    private val ads = ObservableArrayList<Poster>()

    init {
        setupViews()
    }

    private fun setupViews() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.homepager_view_course_ad,
            this,
            true
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        binding.recyclerView.adapter = GlobalHomepageCourseAdAdapter(
            context,
            ads
        )
    }

    /**
     * The list is cleared before adding, so repeated calls replace the posters rather than append
     * to them. The adapter keeps working on the same ObservableArrayList instance.
     */
    fun setCourseAds(lists: ArrayList<Poster>) {
        ads.clear()
        ads.addAll(lists)
    }
}
