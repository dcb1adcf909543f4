/*
 * Tablet star-coin jar screen with its own pad layout and pad view. It reads the star count as an
 * Int extra, starts the data load, and passes each observed shop list and task number to the pad
 * view.
 */
package com.obvalia.junior.starcoin.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.databinding.ActivityMyStarCoinPadBinding
import com.obvalia.junior.starcoin.viewmodel.StarCoinViewModel

@Route(
    path = "/junior_star_coin/my_starcoin/pad",
    name = "星币罐-pad"
)
class MyStarCoinPadActivity :
    BaseBindingActivity<StarCoinViewModel, ActivityMyStarCoinPadBinding>() {

    var starCount = 0
        private set
    override fun getLayoutResId(): Int = R.layout.activity_my_star_coin_pad

    override fun initData(): Boolean {
        // A missing extra, or one stored as a String, gives 0.
        starCount = intent.getIntExtra("starCount", 0)
        return super.initData()
    }

    override fun initViews() {
        mViewModel?.loadStarCoinData()
        mViewModel?.shopMallList?.observe(this) { list ->
            mBindingView.starCoinPadView.setData(list, starCount, R.mipmap.star_coin_mine)
        }
        mViewModel?.taskNum?.observe(this) { num -> mBindingView.starCoinPadView.setTaskNum(num) }

    }

    override fun onBackPressed() {
        // Logs the same close event as the other jar screens before the default back handling.
        UMAnalyticsHelper.reportEventWithTag(this, "star_coin_jar", "starpot_close")
        super.onBackPressed()
    }

}
