/*
 * Landscape star-coin jar screen with the same data flow as the default one, but it reads the star
 * count only as an Int extra. It also goes full screen, moves the navigation bar below the status
 * bar, and has AutoSize scale by screen height against a 375 dp design size.
 */
package com.obvalia.junior.starcoin.ui

import android.os.Bundle
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.databinding.ActivityMyStarCoinBinding
import com.obvalia.junior.starcoin.viewmodel.StarCoinViewModel
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.AndroidPlatformUtil
import me.jessyan.autosize.internal.CustomAdapt

@Route(
    path = "/junior_star_coin/my_starcoin/land",
    name = "星币罐"
)
class MyStarCoinLandActivity : BaseBindingActivity<StarCoinViewModel, ActivityMyStarCoinBinding>(), CustomAdapt {

    var starCount = 0
        private set

    override fun getLayoutResId(): Int = R.layout.activity_my_star_coin

    override fun initData(): Boolean {
        DeviceUtils.immersiveFull(this)
        ImmersionUtil.setFullScreen(this)
        // Only the Int extra is read; a missing extra, or one stored as a String, gives 0.
        starCount = intent.getIntExtra("starCount", 0)
        return super.initData()
    }

    override fun initViews() {
        val top = AndroidPlatformUtil.getStatusBarHeight(this)
        // Safe calls: if the view is absent or its params are not LinearLayout params, the value
        // is null and no margin is applied.
        val layoutParams = mBindingView.navigationLand?.layoutParams as? LinearLayout.LayoutParams
        // A top margin equal to the status bar height keeps the navigation bar from being covered
        // in full-screen mode.
        layoutParams?.setMargins(0, top, 0, 0)
        // Assigning the params back is what makes the view lay out again with the new margin.
        mBindingView.navigationLand?.layoutParams = layoutParams
        mViewModel.loadStarCoinData()
        mViewModel.shopMallList?.observe(this) { list ->
            mBindingView.starCoinView.setData(list, starCount, R.mipmap.star_coin_mine)
        }
        mViewModel.taskNum?.observe(this) { num -> mBindingView.starCoinView.setTaskNum(num) }
        // The on-screen back button closes the screen without the analytics event that
        // onBackPressed sends.
        mBindingView.imgBack?.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        UMAnalyticsHelper.reportEventWithTag(this, "star_coin_jar", "starpot_close")
        super.onBackPressed()
    }

    /**
     * Delegates to checkIsBaseOnWidth, which returns false, so AutoSize matches the design size
     * against the screen height.
     */
    override fun isBaseOnWidth(): Boolean = checkIsBaseOnWidth()

    override fun getSizeInDp(): Float = getBaseSizeInDP()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Immersive mode is set again here, after super.onCreate, as well as in initData.
        DeviceUtils.immersiveFull(this)
    }

    override fun checkIsBaseOnWidth(): Boolean = false

    override fun getBaseSizeInDP(): Float = 375f

}
