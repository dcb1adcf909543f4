/*
 * Default star-coin jar screen: it reads the star count from the launching intent, starts the data
 * load, and redraws the coin view whenever the observed shop list or task number changes. Each
 * shop-list delivery passes the current starCount, so the count must be set in initData before
 * data arrives.
 */
package com.obvalia.junior.starcoin.ui

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.databinding.ActivityMyStarCoinBinding
import com.obvalia.junior.starcoin.viewmodel.StarCoinViewModel

@Route(
    path = "/junior_star_coin/my_starcoin/def",
    name = "星币罐"
)
class MyStarCoinActivity :
    BaseBindingActivity<StarCoinViewModel, ActivityMyStarCoinBinding>() {

    var starCount = 0
        private set

    override fun getLayoutResId(): Int = R.layout.activity_my_star_coin

    override fun initData(): Boolean {
        // Kept at 0 if parsing fails, so a malformed string yields 0 stars.
        var starCount = 0
        try {
            val starCountStr = intent.getStringExtra("starCount")
            // The extra may arrive as a String or an Int; a missing or empty string falls back to
            // the Int extra, default 0.
            starCount = if (TextUtils.isEmpty(starCountStr)) {
                intent.getIntExtra("starCount", 0)
            } else {
                // e.g. "120" gives 120; "abc" throws NumberFormatException, caught below, leaving
                // 0.
                starCountStr.toInt()
            }
        } catch (e: NumberFormatException) {

        }
        this.starCount = starCount
        return super.initData()
    }

    override fun initViews() {
        mViewModel.shopMallList?.observe(this) { list ->
            mBindingView.starCoinView.setData(list, starCount, R.mipmap.star_coin_mine)
        }
        mViewModel.taskNum?.observe(this) { num -> mBindingView.starCoinView.setTaskNum(num) }
        mViewModel.loadStarCoinData()
    }

    override fun onBackPressed() {
        // Logs the close event, then the default back handling closes the screen.
        UMAnalyticsHelper.reportEventWithTag(this, "star_coin_jar", "starpot_close")
        super.onBackPressed()
    }
}
