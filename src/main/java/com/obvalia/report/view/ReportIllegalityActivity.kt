/*
 * Opens from a route, takes two long ids (uId and lId) from the launch extras, and shows the
 * report fragment inside rootView. initData injects the ids into the fields, then initViews builds
 * the fragment route and passes the same ids on. This means injection must already have run when
 * initViews builds the route, or both ids go out as 0.
 */
package com.obvalia.report.view

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.report.R
import com.obvalia.report.databinding.ActivityIllegalityReportBinding
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

@Suppress("DEPRECATION")
@Route(path = "/report/activity/illegality")
class ReportIllegalityActivity :
    BaseBindingActivity<RendaVelViewModel, ActivityIllegalityReportBinding>() {

    /**
     * Stays 0 when the extra is missing. The fragment sends a user report only for a value above
     * 0.
     */
    @Autowired(name = "uId")
    @JvmField
    var uId: Long = 0

    /**
     * Stays 0 when the extra is missing.
     */
    @Autowired(name = "lId")
    @JvmField
    var lId: Long = 0

    @Suppress("DEPRECATION")
    private val layoutId: Int = R.layout.activity_illegality_report

    @Suppress("DEPRECATION")
    override fun getLayoutResId() = layoutId

    @Suppress("DEPRECATION")
    override fun initData(): Boolean {
        // ARouter fills the @Autowired fields from this activity's launch extras.
        ARouter.getInstance().inject(this)
        return true
    }

    @Suppress("DEPRECATION")
    override fun initViews() {
        val fragmentTransactor = supportFragmentManager.beginTransaction()
        // The fade in and fade out apply to the fragment swap made by this transaction.
        fragmentTransactor.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        // Host the report fragment, passing on the ids this activity was opened with
        fragmentTransactor.replace(
            R.id.rootView,
            ARouter.getInstance().build("/report/fragment/illegality")
                .withLong("uId", uId)
                .withLong("lId", lId)
                .navigation() as Fragment
        )
        // commit queues the transaction rather than running it at once.
        fragmentTransactor.commit()
    }

}
