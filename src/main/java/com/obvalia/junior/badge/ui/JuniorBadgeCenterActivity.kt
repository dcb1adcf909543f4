/*
 * Hosts the certificate-center fragment, which it looks up by ARouter path and swaps into rootView
 * with a fade. It also sends buried-point analytics events. initViews sends event type 1 with
 * client_ts 0, onDestroy sends type 2, and onStop sends type 7 with the time spent on the page.
 */
package com.obvalia.junior.badge.ui

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.databinding.JuniorBadgeActivityBadgeCenterJuniorBinding
import com.obvalia.junior.badge.viewmodel.JuniorBadgeViewModel

@Route(name = "证书中心", path = "/badge/junior/center")
class JuniorBadgeCenterActivity : BaseBindingActivity<JuniorBadgeViewModel, JuniorBadgeActivityBadgeCenterJuniorBinding>() {

    /**
     * Holds the wall-clock milliseconds from onStart until onStop, which turns it into the elapsed
     * time. For example, a start at 10000 and a stop at 25000 leave 15000, which is then reported
     * as client_ts. The next onStart overwrites it.
     */
    private var startTime: Long = 0
    override fun getLayoutResId(): Int = R.layout.junior_badge_activity_badge_center_junior

    override fun initViews() {


        UMAnalyticsHelper.reportBuriedEvent(
            this, false, 1,
            Util.buildParams("refer_url", "unknown", "client_ts", 0),
            "1.2_A608449_page.2_Default_area.2_A608450_ele"
        )

        val manager = this.supportFragmentManager

        val transaction = manager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)

        // The cast throws if the path resolves to null or to something that is not a Fragment.
        val fragment = ARouter.getInstance()
            .build("/badge/junior/fragment/center").navigation() as Fragment
        transaction.replace(R.id.rootView, fragment)
        // The replace is committed without waiting, so the fragment shows up once the transaction
        // runs after initViews returns.
        transaction.commit()

    }

    override fun onDestroy() {
        super.onDestroy()

        UMAnalyticsHelper.reportBuriedEvent(
            this,
            false,
            2,
            Util.buildParams("refer_url", "unknown"),
            "1.2_A608449_page.2_Default_area.2_A608453_ele"
        )
    }

    override fun onStart() {
        super.onStart()
        this.startTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // startTime now holds the time spent on the page since onStart
        this.startTime = System.currentTimeMillis() - this.startTime
        UMAnalyticsHelper.reportBuriedEvent(
            this, false, 7,
            Util.buildParams("refer_url", "unknown", "client_ts", this.startTime),
            "1.2_A608449_page.2_Default_area.2_A514855_ele"
        )
    }
}
