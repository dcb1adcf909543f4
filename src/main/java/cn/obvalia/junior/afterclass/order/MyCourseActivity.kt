/*
 * Hosts the after-class course page: a nav bar, a shaking ranking icon that opens the
 * study-ranking web page, and a course fragment obtained from ARouter. initViews reads
 * canBackPress to set the back button and title size, so initData's injection must have run first.
 * The icon shakes once in initViews, then joggleTask repeats the shake while the page is resumed,
 * and onPause cancels it. Activity results go to the content fragment when there is one.
 */
package cn.obvalia.junior.afterclass.order

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import cn.cydevex.ResourcesUtils
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.ActivityMyCourseBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import java.util.Locale
import kotlin.jvm.JvmField

@Route(path = "/junior_afterclass/activity/mycourse", name = "弹出式课后页面，通过路由弹出")
class MyCourseActivity : BaseBindingActivity<RendaVelViewModel, ActivityMyCourseBinding>() {

    @Autowired(name = "can_back_press", desc = "非必填参数，十分展示返回按钮")
    @JvmField
    var canBackPress = false
    /**
     * Built in initViews and restarted by joggleTask. It is lateinit, so joggleTask must not run
     * before initViews.
     */
    private lateinit var joggleAnimator : ObjectAnimator
    private var contentFragment: Fragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_course
    }

    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        return true
    }

    override fun initViews() {
        // One shake swings 0→20→0→-20→0 degrees over 250 ms. repeatCount 2 plays it three times,
        // 750 ms in all.
        joggleAnimator = ObjectAnimator.ofFloat(
            mBindingView.studyRankingImage, "rotation", 0f, 20f, 0f, -20f, 0f)
        joggleAnimator.duration = 250
        joggleAnimator.repeatCount = 2
        joggleAnimator.interpolator = LinearInterpolator()
        joggleAnimator.start()
        mBindingView.navBar.setBackViewVisible(canBackPress)
        // The title size is 18 when a back button is shown and 24 when not.
        if(canBackPress) mBindingView.navBar.setTitleTextSize(ResourcesUtils.getDimension(this, R.dimen.text_size_18)) else mBindingView.navBar.setTitleTextSize(ResourcesUtils.getDimension(this, R.dimen.text_size_24))

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        // This is null when the route does not yield a Fragment. In that case nothing is committed
        // and the container stays empty.
        contentFragment = ARouter.getInstance()
            .build("/junior_afterclass/fragment/mycourse")
            .withBoolean("fragmentShowNavBar", false)
            .navigation() as? Fragment
        contentFragment?.let {
            fragmentTransaction.replace(R.id.flFragmentContainer, it)
            fragmentTransaction.commit()
        }
    }


    override fun registerListeners() {
        mBindingView.studyRankingLayout.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(this, "After_Class", "点击荣誉榜进入")
            // Both branches open the same URL: the ranking format string filled with the user id,
            // followed by &disable_back_icon=1.
            if (mFragmentTransactor != null) {
                val param = Param()
                param.put("url", String.format(Locale.getDefault(), RendaVelAppUrlSuffix.kStudyRanking.value(), AccountHelper.getAccount2().userId) + "&disable_back_icon=1")
                mFragmentTransactor!!.transactActivity("/webview/web/webview", param)
            } else {
                ARouter.getInstance().build("/webview/web/webview").withString(
                    "url", String.format(Locale.getDefault(), RendaVelAppUrlSuffix.kStudyRanking.value(),
                    AccountHelper.getAccount2().userId) + "&disable_back_icon=1"
                ).navigation()
            }
        }
    }

    /**
     * When a fragment exists the result goes only to it, and super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        contentFragment?.let {
            it.onActivityResult(requestCode, resultCode, data)
        } ?: super.onActivityResult(requestCode, resultCode, data)
    }

    // Shakes the ranking icon again every 3 seconds while the page is visible
    private val joggleTask: Runnable = object : Runnable {
        override fun run() {
            // Removing before reposting keeps a single pending copy, so each cycle is one shake
            // followed by a 3000 ms wait.
            mBindingView.studyRankingImage.removeCallbacks(this)
            mBindingView.studyRankingImage.postDelayed(this, 3000)
            joggleAnimator.start()
        }
    }

    override fun onPause() {
        super.onPause()
        mBindingView.studyRankingImage.removeCallbacks(joggleTask);
    }

    override fun onResume() {
        super.onResume();
        // Clearing first keeps only one pending copy of the task. The post then starts the first
        // shake right away.
        mBindingView.studyRankingImage.removeCallbacks(joggleTask);
        mBindingView.studyRankingImage.post(joggleTask);
        UMAnalyticsHelper.reportEventWithTag(this, "After_Class", "上课记录访问UV")
    }
}
