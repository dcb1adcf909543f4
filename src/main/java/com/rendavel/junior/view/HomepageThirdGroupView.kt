/*
 * Renders three image tiles from the first three entries of a bound list, with optional name
 * labels on the first two. onBindingDataChanged does nothing unless the list holds at least three
 * items, and any extra items are ignored. A tap on the first or second tile reports a tagged
 * event, plus a buried event chosen by this view's own id, and then runs the item's action. The
 * third tile only runs its action and tracks the click. onFinishInflate gives all three images the
 * same corner radius.
 */
package com.rendavel.junior.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.HomepageViewThreeGroupBinding
import com.rendavel.junior.model.HomepageThirdGroupData
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.talk.baseui.widgets.BaseDataView

class HomepageThirdGroupView : BaseDataView {

    private lateinit var binding: HomepageViewThreeGroupBinding

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToParent true, so the layout becomes this view's child as soon as
        // the constructor runs.
        binding = DataBindingUtil.inflate<HomepageViewThreeGroupBinding>(inflater, R.layout.homepage_view_three_group, this,true)
    }

    override fun onBindingDataChanged(data: Any?) {
        // Every element must be a HomepageThirdGroupData or the cast throws. With fewer than three
        // items the previous tiles and listeners stay as they were.
        if (data is List<*>) {
            if (data.size >= 3) {
                val firstData = data[0] as HomepageThirdGroupData
                val secondData = data[1] as HomepageThirdGroupData
                val thirdData = data[2] as HomepageThirdGroupData
                bindData(firstData, secondData, thirdData)
            }
        }
    }

    /**
     * Each call replaces the click listeners. An empty or null name hides that tile's label, and
     * the third tile has no label but has its container forced visible.
     */
    fun bindData(
        firstData: HomepageThirdGroupData,
        secondData: HomepageThirdGroupData,
        thirdData: HomepageThirdGroupData
        ) {
        ImageLoaderImpl.getInstance().displayImage(firstData.imageUrl, binding.ivFirst)
        binding.ivFirst.setOnClickListener{
            onFirstItemClick(this, firstData, it)
        }
        if (TextUtils.isEmpty(firstData.name)) {
            binding.tvFirstName.visibility = GONE
        } else {
            binding.tvFirstName.visibility = VISIBLE
            binding.tvFirstName.text = firstData.name
        }

        ImageLoaderImpl.getInstance().displayImage(secondData.imageUrl, binding.ivSecond)
        binding.ivSecond.setOnClickListener{
            onSecondItemClick(this, secondData, it)
        }
        if (TextUtils.isEmpty(secondData.name)) {
            binding.tvSecondName.visibility = GONE
        } else {
            binding.tvSecondName.visibility = VISIBLE
            binding.tvSecondName.text = secondData.name
        }

        ImageLoaderImpl.getInstance().displayImage(thirdData.imageUrl, binding.ivThird)
        binding.thirdContainer.visibility = VISIBLE
        binding.ivThird.setOnClickListener{
            onThirdItemClick(thirdData, it)
        }
    }

    @SensorsDataInstrumented
    private fun onFirstItemClick(
        view: HomepageThirdGroupView,
        firstData: HomepageThirdGroupData,
        it: View
    ) {
        UMAnalyticsHelper.reportEventWithTag(
            view.context,
            "Home_Kid_Page",
            "星河TV第一个"
        )

        var trackId: String? = null
        // The id comes from where this view sits in its parent layout. Any other id sends no
        // buried event, but the tagged event and the action still run.
        if (view.id == R.id.recommendStudentThirdGroup) {
            trackId = "1.2_Homepage_page.2_Default_area.2_A608440_ele"
        } else if (view.id == R.id.cartoonThirdGroup) {
            trackId = "1.2_Homepage_page.2_Default_area.2_A608443_ele"
        }
        trackId?.let {
            UMAnalyticsHelper.reportBuriedEvent(
                view.context,
                false,
                2,
                Util.getEventProperties(),
                it
            )
        }
        // The item's action runs only after both reports are sent.
        firstData.action.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    @SensorsDataInstrumented
    private fun onSecondItemClick(
        view: HomepageThirdGroupView,
        secondData: HomepageThirdGroupData,
        it: View
    ) {
        UMAnalyticsHelper.reportEventWithTag(
            view.context,
            "Home_Kid_Page",
            "星河TV第二个"
        )
        var trackId: String? = null
        // Same id-to-track mapping as the first tile, with its own pair of track ids.
        if (view.id == R.id.recommendStudentThirdGroup) {
            trackId = "1.2_Homepage_page.2_Default_area.2_A608441_ele"
        } else if (view.id == R.id.cartoonThirdGroup) {
            trackId = "1.2_Homepage_page.2_Default_area.2_A608444_ele"
        }
        trackId?.let {
            UMAnalyticsHelper.reportBuriedEvent(
                view.context,
                false,
                2,
                Util.getEventProperties(),
                it
            )
        }
        secondData.action.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    @SensorsDataInstrumented
    private fun onThirdItemClick(
        thirdData: HomepageThirdGroupData,
        it: View
    ) {
        // The third tile sends no tagged or buried event before its action.
        thirdData.action.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The dimension is truncated to whole pixels and used for all four corners. This relies on
        // the binding that the constructor already created, and it runs only when the view is
        // inflated from XML.
        val dp12 = ResourcesUtils.getDimension(context, R.dimen.space_12).toInt()
        binding.ivFirst.setRadius(dp12, dp12, dp12, dp12)
        binding.ivSecond.setRadius(dp12, dp12, dp12, dp12)
        binding.ivThird.setRadius(dp12, dp12, dp12, dp12)

    }
}
