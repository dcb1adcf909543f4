/*
 * Shows a course's levels as a swipeable banner of cards with a row of page dots beneath it, and
 * sends a tap on a card to that level's chart screen. initData injects the route arguments and
 * calls observeData, which asks LearningSystemViewModel for the purchase state and the level list.
 * The level list then drives each card's content, the starting page, the ViewPager margins and the
 * dot adapter. courseId, level and currentLevel are shared by injection, onNewIntent and the
 * observers, so they must be set before observeData runs. The screen's aspect ratio decides both
 * AutoSize's scaling base and the banner margins.
 */
package com.obvalia.learning.chart.system

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.cydevex.webimage.ImageLoaderImpl
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.learning.chart.R
import com.obvalia.learning.chart.databinding.LearningChartActivityLearningSystemBinding
import com.obvalia.learning.chart.databinding.LearningChartItemLearningSystemPointBinding
import com.obvalia.learning.chart.model.LevelInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.utils.ImmersionUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.jvm.JvmField
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.internal.CustomAdapt
import me.jessyan.autosize.utils.AutoSizeUtils

@Route(path = "/learning/activity/system")
class LearningSystemActivity : BaseBindingActivity<LearningSystemViewModel, LearningChartActivityLearningSystemBinding>(), CustomAdapt {

    /**
     * Filled by ARouter.inject in initData from the "kid" argument; 0 means none was passed.
     */
    @Autowired(name = "kid")
    @JvmField
    var courseId: Long = 0L

    /**
     * The level whose card shows the current-level marker ivCurrentIndex.
     */
    @Autowired(name = "currentLevel")
    @JvmField
    var currentLevel: Int = 0

    /**
     * The level to open the banner at; a card tap also overwrites it before navigating.
     */
    @Autowired(name = "level")
    @JvmField
    var level: Int = 0

    // True when the screen aspect ratio is at most 2:1
    private val screenRatioNarrow = AutoSizeConfig.getInstance().screenWidth.toFloat() / AutoSizeConfig.getInstance().screenHeight <= 2f

    /**
     * Created in initViews; drives the dot row under the banner.
     */
    private var bannerPointsAdapter: LearningSystemBannerPointsAdapter? = null

    override fun getLayoutResId(): Int = R.layout.learning_chart_activity_learning_system

    override fun initData(): Boolean {
        // Injection must come before the courseId check and observeData, because both read the
        // injected fields.
        ARouter.getInstance().inject(this)
        if (courseId == 0L) {
            // Default course when none was passed in
            courseId = 173108934578178
        }
        observeData()
        return true
    }

    override fun initViews() {
        mBindingView.lifecycleOwner = this
        mBindingView.activity = this

        bannerPointsAdapter = LearningSystemBannerPointsAdapter()
        mBindingView.let {
            it.bannerList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.bannerList.adapter = bannerPointsAdapter
            // Puts a 9dp gap to the left of every dot except the first, so the row has no leading
            // gap.
            it.bannerList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.left = AutoSizeUtils.dp2px(this@LearningSystemActivity, 9f)
                    } else {
                        outRect.left = 0
                    }
                }

            })
        }
    }

    override fun onScreenShot(imagePath: String?, generateSuffix: String, qrCodeUrl: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceUtils.initActivity(this)
        ImmersionUtil.setFullScreen(this)
    }

    override fun hideStatusBar(): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance takes the new course and level from the intent, using the same default
        // course when "kid" is absent, then loads again; currentLevel keeps its old value.
        courseId = intent?.getLongExtra("kid", 173108934578178) ?: 173108934578178
        level = intent?.getIntExtra("level", 0) ?: 0
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Routing through RouterConstants is switched off while this screen is in front and
        // switched back on in onPause.
        RouterConstants.setRouteEnabled(false)
    }

    override fun onPause() {
        super.onPause()
        RouterConstants.setRouteEnabled(true)
    }

    fun openLevelTest() {
        try {
            UMAnalyticsHelper.reportEventWithTag(this, "LessonPath", "课时路线图-课程体系级别测试点击")
            // The level-test address is URL-encoded so it survives as the single url query value
            // of the /web route; UTF-8 is always supported, so the catch only logs.
            val urlPath = "/web?url=${
                URLEncoder.encode(
                    RendaVelAppUrlSuffix.kHomePageLevelTest.value(),
                    "utf-8"
                )
            }"
            RouterConstants.navigate(activity, urlPath)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    fun openChat() {
        val params = Param()
        params.put("uid", BaseApp.getInstance().getUserId())
        // The current user's id is sent as the uid parameter of the chat route.
        RouterConstants.navigate(this, "/im/chat/single/:uid", params)
    }

    override fun isBaseOnWidth(): Boolean = checkIsBaseOnWidth()

    fun isScreenNarrow(): Boolean = screenRatioNarrow

    override fun getSizeInDp(): Float {
        return getBaseSizeInDP();
    }

    /**
     * Under AutoSize's CustomAdapt, a ratio of at most 2:1 scales by width against a 667dp design
     * size, and wider ratios scale by height against 375dp.
     */
    override fun checkIsBaseOnWidth(): Boolean {
        return screenRatioNarrow
    }

    override fun getBaseSizeInDP(): Float {
        return if (screenRatioNarrow) {
            667f
        } else {
            375f
        }
    }

    private fun observeData() {
        // The subtitle shows only when the purchase check yields false or no value; the title
        // stays hidden either way.
        mViewModel.hasMeBoughtOfficialCourse().observe(this) {
            if (it == true) {
                mBindingView.titleText.visibility = View.GONE
                mBindingView.subtitleText.visibility = View.GONE
            } else {
                mBindingView.titleText.visibility = View.GONE
                mBindingView.subtitleText.visibility = View.VISIBLE
            }
        }
        // Each call gets a fresh LiveData from the view model, and that LiveData only receives a
        // non-empty level list, so this observer runs only once such a list arrives.
        mViewModel.loadLevels(courseId).observe(this) {
            if (it != null) {
                // Runs for each banner page and fills its card from the level at the same
                // position.
                mBindingView.banner.loadImage { banner, model, view, position ->
                    val recyclerPoint = view.findViewById<RecyclerView>(R.id.recyclerPoint)
                    val ivCurrentIndex = view.findViewById<ImageView>(R.id.ivCurrentIndex)
                    val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
                    val tvPFIndex = view.findViewById<TextView>(R.id.tvPFIndex)
                    tvDesc.text = it[position].desc
                    tvPFIndex.text = it[position].xBannerTitle
                    val ivContent = view.findViewById<ImageView>(R.id.ivContent)
                    ImageLoaderImpl.getInstance().displayImage(it[position].getXBannerUrl(), ivContent)
                    // Marks the card whose level equals the currentLevel route argument.
                    ivCurrentIndex.visibility = if (it[position].level == currentLevel) View.VISIBLE else View.GONE
                    // Each page gets its own list and two-column adapter; the intros are added
                    // only after the adapter and the decorator are attached.
                    val adapterList = ObservableArrayList<String>()
                    recyclerPoint.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
                    val pointAdapter = LearningSystemPointAdapter(this@LearningSystemActivity, adapterList)
                    recyclerPoint.adapter = pointAdapter
                    pointAdapter.setItemDecorator { holder, index, itemViewType ->
                        (holder.binding as LearningChartItemLearningSystemPointBinding).contentText.text = adapterList.get(index)
                        // The last two items hide their connector line. For example, with 4
                        // intros, indexes 2 and 3 hide it, which is the bottom row of the
                        // two-column grid.
                        if (index == adapterList.size - 1 || index == adapterList.size - 2) {
                            (holder.binding as LearningChartItemLearningSystemPointBinding).lineView.visibility = View.GONE
                        } else {
                            (holder.binding as LearningChartItemLearningSystemPointBinding).lineView.visibility = View.VISIBLE
                        }
                    }
                    adapterList.addAll(it[position].intros)
                }
                mBindingView.banner.setOnItemClickListener { banner, model, view, position ->
                    level = (model as LevelInfo).level
                    ARouter.getInstance().build("/learning/chart/activity/chart")
                        .withLong("kid", courseId)
                        .withInt("level", level)
                        .navigation()
                }
                // The start page is the first level matching the level argument, or 0 if none
                // matches. For example, levels 1, 2, 3 with level 2 give position 1.
                var currentPosition = 0
                for (index in it.indices) {
                    if (it[index].level == this.level) {
                        currentPosition = index
                        break
                    }
                }
                mBindingView.banner.setBannerData(R.layout.learning_chart_item_system_course, it)
                // Keeps up to five pages on each side of the current one attached.
                mBindingView.banner.viewPager.offscreenPageLimit = 5
                mBindingView.banner.setBannerCurrentItem(currentPosition, true)
                // Screens wider than 2:1 inset the pager by a seventh of the screen width on each
                // side; for example, 2400px gives 342px. Narrow screens inset only a single card,
                // by 40dp per side. The bottom margin is kept as it is.
                if (!isScreenNarrow()) {
                    (mBindingView.banner.viewPager.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        AutoSizeConfig.getInstance().screenWidth / 7,
                        0,
                        AutoSizeConfig.getInstance().screenWidth / 7,
                        (mBindingView.banner.viewPager.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                    )
                } else {
                    if (it.size == 1) {
                        (mBindingView.banner.viewPager.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                            AutoSizeUtils.dp2px(
                                activity,
                                40f
                            ), 0, AutoSizeUtils.dp2px(activity, 40f),
                            (mBindingView.banner.viewPager.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                        )
                    }
                }
                // With one card or none, the dot row is hidden but still takes up its space.
                if (it.isEmpty() || it.size == 1) {
                    mBindingView.bannerList.visibility = View.INVISIBLE
                } else {
                    mBindingView.bannerList.visibility = View.VISIBLE
                }
                // The dots are reset to the list size with the start page selected, and
                // onPageSelected keeps the selection in step while swiping.
                bannerPointsAdapter?.setPoints(it.size, currentPosition)
                mBindingView.banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        bannerPointsAdapter?.setSelectedIndex(position)
                    }
                })
            }
        }
    }
}
