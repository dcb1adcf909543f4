/*
 * Builds a card of three RecyclerViews: a poster row fed from ads, and two lists of fixed entries
 * seeded from createDownloadItems and createWalletItems. initViews picks the layout and layout
 * managers from UIStyleController.isStyleTwo, attaches the adapters, and installs decorators that
 * bind icons, lottie flags and corner badges for each row. Callers then push data through
 * setMyContainerAdData, setDiscoverContainerAdData and the setItemVisible family, which edit the
 * adapters' lists in place. MyMineNormalAdapter.isWalletItem decides which of the two fixed lists
 * an id belongs to. Clicks on fixed entries arrive in onItemClick and are dispatched by id to
 * routing and analytics calls.
 */
package com.rendavel.my.widgets

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.webimage.ImageLoaderImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.my.R
import com.rendavel.my.adapter.MainNormalItemId
import com.rendavel.my.adapter.MineNormalModel
import com.rendavel.my.adapter.MyMineAdapter
import com.rendavel.my.adapter.MyMineNormalAdapter
import com.rendavel.my.databinding.ItemMyMineBinding
import com.rendavel.my.databinding.ItemMyMineNormalBinding
import com.rendavel.my.databinding.ItemMyMineNormalSingaporeBinding
import com.rendavel.my.databinding.ItemMyMineSingaporeBinding
import com.obvalia.baselogic.PackageDownload
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.social.WeiXinHelper
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.databinding.ItemDecorator
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.CommonAdFloatingButton
import com.obvalia.talk.baseui.widgets.RedPointNumberView
import com.obvalia.utils.helper.AppHelper

class JuniorMineCardView : FrameLayout, ItemClickPresenter<MineNormalModel> {
    private var myContainer: RecyclerView? = null
    private var discoverContainer: RecyclerView? = null
    private var accountContainer: RecyclerView? = null
    private lateinit var myAdapter: MyMineAdapter
    private lateinit var accountAdapter: MyMineNormalAdapter
    private lateinit var discoverAdapter: MyMineNormalAdapter
    private var discoverTitle: TextView? = null
    private var accountTitle: TextView? = null
    private var activity: Activity? = null

    /**
     * Used by layout inflation; delegates to the three-argument constructor with a default style
     * attribute of 0.
     */
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The context must be an Activity, or this cast throws a ClassCastException. The views are
        // built right away, so every adapter exists before any public setter can run.
        activity = context as Activity
        initViews()
    }

    /**
     * Sends the analytics event only when the item has a logTag, then routes with the item's own
     * route and parameters. It returns whether the router handled the navigation.
     */
    private fun openNormalItem(item: MineNormalModel): Boolean {
        if (!TextUtils.isEmpty(item.logTag)) {
            UMAnalyticsHelper.reportEventWithTag(activity, "my_tab", item.logTag)
        }
        return RouterConstants.navigate(activity, item.route, item.routeParam).isHandled()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // The style-two layout has no section titles, so discoverTitle and accountTitle stay null
        // there, and the visibility setters skip them through safe calls.
        if (UIStyleController.isStyleTwo) {
            LayoutInflater.from(context).inflate(R.layout.view_mine_card_singapore, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_mine_card, this, true)
            discoverTitle = findViewById(R.id.tvDiscoverTitle)
            accountTitle = findViewById(R.id.tvAccountTitle)
        }
        // Both layouts must declare these three RecyclerView ids; every later use goes through
        // safe calls, so a missing id only disables that section.
        myContainer = findViewById(R.id.rvMyContainer)
        discoverContainer = findViewById(R.id.rvDiscoverContainer)
        accountContainer = findViewById(R.id.rvAccountContainer)
        // The poster list starts empty and is filled only by setMyContainerAdData.
        myAdapter = MyMineAdapter(context, ObservableArrayList())
        discoverAdapter = MyMineNormalAdapter(context, MyMineNormalAdapter.createDownloadItems())
        accountAdapter = MyMineNormalAdapter(context, MyMineNormalAdapter.createWalletItems())

        myContainer?.adapter = myAdapter
        discoverContainer?.adapter = discoverAdapter
        accountContainer?.adapter = accountAdapter

        // Style two shows single-column lists; the other style shows grids of three columns, e.g.
        // six entries form two rows of three.
        if (UIStyleController.isStyleTwo) {
            myContainer?.layoutManager = LinearLayoutManager(context)
            discoverContainer?.layoutManager = LinearLayoutManager(context)
            accountContainer?.layoutManager = LinearLayoutManager(context)
        } else {
            myContainer?.layoutManager = GridLayoutManager(context, 3)
            discoverContainer?.layoutManager = GridLayoutManager(context, 3)
            accountContainer?.layoutManager = GridLayoutManager(context, 3)
        }

        myAdapter.setItemDecorator(object : ItemDecorator {
            override fun onDecorate(holder: BindingViewHolder<out ViewDataBinding>, position: Int, offset: Int) {
                val binding = holder.binding
                // The two binding classes share no common type, so both are wrapped in ItemMyMine
                // to let the code below treat them alike.
                val item = if (binding is ItemMyMineSingaporeBinding) {
                    ItemMyMine(binding)
                } else {
                    val tmpBinding = binding as ItemMyMineBinding
                    ItemMyMine(tmpBinding)
                }
                // The cast holds because setMyContainerAdData fills this list only with Poster
                // objects.
                val model: Poster = myAdapter.list[position] as Poster
                // The first argument to setAdContent tells the button whether imageUrl is a lottie
                // animation or a plain image.
                if (!model.isLottie) {
                    item.adView.setAdContent(false, model.imageUrl, null, false)
                } else {
                    item.adView.setAdContent(true, model.imageUrl, null, false)
                }
                // Corner text takes precedence: with text the numbered badge shows and the dot
                // hides; without text the dot follows cornerDot and the badge hides.
                if (TextUtils.isEmpty(model.cornerText)) {
                    item.imgPaint.visibility = if (model.cornerDot) View.VISIBLE else View.GONE
                    item.redPointView.visibility = View.GONE
                } else {
                    item.imgPaint.visibility = View.GONE
                    item.redPointView.visibility = View.VISIBLE
                    // Two spaces are added on each side of the text, e.g. "new" becomes "  new  ".
                    item.redPointView.setData("  ${model.cornerText}  ")
                }
            }
        })

        myAdapter.itemClickPresenter = object : ItemClickPresenter<Poster> {
            override fun onItemClick(v: View, item: Poster) {
                RouterConstants.navigate(
                    context as Activity,
                    item.route,
                    Param()
                )
                // The position passed is 1-based: the third poster reports index 3. An item
                // missing from the list gives indexOf -1, so index 0, which trackEntryClick
                // ignores.
                trackEntryClick(myAdapter.list.indexOf(item) + 1)
            }
        }

        // Both fixed lists share one decorator class and send their clicks to this view's
        // onItemClick.
        discoverAdapter.setItemDecorator(MyItemDecorator(discoverAdapter))
        discoverAdapter.itemClickPresenter = this
        accountAdapter.setItemDecorator(MyItemDecorator(accountAdapter))
        accountAdapter.itemClickPresenter = this
    }

    /**
     * Reached for item id 6, whose route can be overridden through setItemVisible; navigation
     * happens before the report.
     */
    private fun openUrl(url: String) {
        RouterConstants.navigate(activity, url, Param())
        UMAnalyticsHelper.reportBuriedEvent(
            activity,
            false,
            2,
            Util.getValue("refer_url", ""),
            "1.2_Me_kid_page.2_Default_area.2_A608529_ele"
        )
    }

    private fun openCoupon() {
        // Opens the coupon page through ARouter directly rather than RouterConstants, then sends
        // both a tagged event and a buried-point event.
        ARouter.getInstance().build("/pay/coupon/mycoupon")
            .navigation()
        UMAnalyticsHelper.reportEventWithTag(
            activity,
            "my_tab",
            "优惠券按钮点击"
        )
        UMAnalyticsHelper.reportBuriedEvent(
            activity,
            false,
            2,
            Util.getValue("refer_url", "unknown"),
            "1.2_Me_kid_page.2_Default_area.2_A514469_ele"
        )
    }

    private fun openWallet() {
        RouterConstants.navigate(
            activity,
            "/wallet/activity/my",
            Param()
        )
        UMAnalyticsHelper.reportEventWithTag(
            activity,
            "my_tab",
            "立即充值/账户充值 按钮点击"
        )
        UMAnalyticsHelper.reportBuriedEvent(
            activity,
            false,
            2,
            Util.getValue("refer_url", "unknown"),
            "1.2_Me_kid_page.2_Default_area.2_A514468_ele"
        )
    }

    /**
     * Uses navigateHttp rather than navigate, so the url goes to the router's HTTP handling.
     */
    private fun openWebPage(url: String) {
        RouterConstants.navigateHttp(
            activity,
            url,
            Param()
        )
    }

    private fun followOfficialAccount() {
        UMAnalyticsHelper.reportEventWithTag(
            activity, "my_tab", "关注蓝桥公众号按钮点击"
        )
        // Without WeChat installed, no branch navigates and only a toast is shown; the click event
        // above is reported either way.
        if (WeiXinHelper.isWeChatInstalled(context)) {
            if (AppHelper.isSingaporeMath()) {
                UMAnalyticsHelper.reportEvent("offical_account_landing_guide", "math_center_vx")
                // The request result arrives asynchronously in onAuthCodeResult, which opens the
                // mini program only if a code comes back.
                HttpTaskBuilder("/baseapi/base/account/authcode/get")
                    .putParam("target_atype", AppHelper.getMappedAppType())
                    .putParam("target_src", AppHelper.getAppType())
                    .putParam("key", "YOUR_AUTH_KEY")
                    .setListener { task -> onAuthCodeResult(task) }
                    .build()
            } else if (AppHelper.isJunior() || AppHelper.isParent()) {
                // Junior and parent apps route to the kFollowRendaVelWeChat_J url; all remaining
                // apps open kFollowRendaVelWeChat as a web page.
                RouterConstants.navigate(
                    activity,
                    RendaVelAppUrlSuffix.kFollowRendaVelWeChat_J.value(), Param()
                )
            } else {
                openWebPage(
                    RendaVelAppUrlSuffix.kFollowRendaVelWeChat.value()
                )
            }
        } else {
            RendavelToastUtils.showLongToastRes(R.string.no_weixin_available)
        }
    }

    private fun onAuthCodeResult(httpTask: HttpTask?) {
        // Anything other than a successful result carrying a non-empty code ends silently, with no
        // navigation and no message.
        if (httpTask?.result?.success == true && httpTask.result != null) {
            val code = httpTask.result.data?.optString("code")
            if (!TextUtils.isEmpty(code)) {
                // The code is appended as-is to the end of the already percent-encoded path
                // parameter.
                RouterConstants.navigate(
                    activity,
                    "/weixin/miniprogram?id=YOUR_MINI_PROGRAM_ID&path=pages%2Fbind%2Findex%3Fauthcode%3D${code}",
                    Param()
                )
            }
        }
    }

    override fun onItemClick(v: View, item: MineNormalModel) {
        // Ids -1 and 3 use the item's own route through openNormalItem; ids 1 through 8 other than
        // 3 have fixed handlers; any other id does nothing.
        when (item.id) {
            -1 -> {
                openNormalItem(item)
            }
            1 -> {
                activity?.let {
                    PackageDownload.openReadingApp(it)
                }
                UMAnalyticsHelper.reportBuriedEvent(
                    activity,
                    false,
                    2,
                    Util.getValue("refer_url", "unknown"),
                    "1.2_Me_kid_page.2_Default_area.2_A514466_ele"
                )
            }
            2 -> {
                activity?.let {
                    PackageDownload.openPhonicsApp(it)
                }
                UMAnalyticsHelper.reportBuriedEvent(
                    activity,
                    false,
                    2,
                    Util.getValue("refer_url", "unknown"),
                    "1.2_Me_kid_page.2_Default_area.2_A514467_ele"
                )
            }
            3 -> {
                UMAnalyticsHelper.reportEventWithTag(
                    activity,
                    "my_tab",
                    "“我的” 小屋点击进入"
                )
                openNormalItem(item)
            }
            4 -> {
                openWallet()
            }
            5 -> {
                openCoupon()
            }
            6 -> {
                openUrl(item.route)
            }
            7 -> {
                ARouter.getInstance().build("/message/activity/list").navigation()
            }
            8 -> {
                followOfficialAccount()
            }
            else -> {
            }
        }
    }

    /**
     * Behaves the same as setItemVisible with a null route, so the item keeps the default route
     * from createModel.
     */
    fun updateItem(id: Int, isVisible: Boolean) {
        setItemVisible(id, isVisible, null)
    }

    /**
     * Shows or hides an item with its default route.
     */
    fun setItemVisible(id: Int, isVisible: Boolean) {
        setItemVisible(id, isVisible, null)
    }

    /**
     * Marks an item with the notice badge while a tip is shown for it. The item row has a badge but
     * no room for text, so the tip text only decides whether the badge shows.
     */
    fun setItemTip(id: Int, show: Boolean, tip: String?) {
        // Wallet ids are looked up in the account list and all other ids in the discover list.
        val data = if (MyMineNormalAdapter.isWalletItem(id)) accountAdapter.list else discoverAdapter.list
        for (i in data.indices) {
            val item = data[i]
            // Only entries whose flag differs are replaced, with a copy rather than a mutated
            // instance, so unchanged rows are not rewritten.
            if (item.id == id && item.showStarNotice != show) {
                data[i] = item.copy(showStarNotice = show)
            }
        }
    }

    /**
     * The account (money) section: shown or hidden as a whole.
     */
    fun setSectionVisible(visible: Boolean) {
        setAccountContainerVisible(visible)
    }

    /**
     * The "follow our official account" item.
     */
    fun setOfficialAccountVisible(visible: Boolean) {
        setItemVisible(MainNormalItemId.FOLLOW_WE_CHAT, visible, null)
    }

    /**
     * Showing an id already in the list is a no-op, which keeps entries unique. Hiding removes
     * every entry with that id.
     */
    fun setItemVisible(id: Int, isVisible: Boolean, route: String?) {
        val data = if (MyMineNormalAdapter.isWalletItem(id)) {
            accountAdapter.list
        } else {
            discoverAdapter.list
        }
        if (isVisible) {
            data.forEach {
                if (it.id == id) {
                    return
                }
            }
            // New entries come from createModel and are appended to the end of the list, after any
            // existing entries.
            val item = MyMineNormalAdapter.createModel(id)
            // Only id 6 accepts a custom route, which onItemClick passes to openUrl; for other
            // ids, or an empty route, the route argument is ignored.
            if (id == 6 && !TextUtils.isEmpty(route)) {
                item.route = route!!
            }
            data.add(item)
            return
        }
        // The iterator is used so entries can be removed while walking the list without skipping
        // elements.
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.id == id) {
                iterator.remove()
            }
        }
    }

    /**
     * 设置金融类功能板块区域显示/隐藏
     */
    fun setAccountContainerVisible(visible: Boolean) {
        // In style two accountTitle is null, so only the list itself changes visibility.
        accountContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        accountTitle?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置发现类功能板块区域显示/隐藏
     */
    fun setDiscoverContainerVisible(visible: Boolean) {
        discoverContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        discoverTitle?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置发现类功能板块广告数据
     */
    fun setDiscoverContainerAdData(ads: ArrayList<Poster>) {
        // An empty ad list returns early and leaves the current discover entries, including
        // earlier ads, unchanged.
        if (ads.isEmpty()) {
            return
        }
        // The list is rebuilt from fresh defaults on every call, so earlier ads and any
        // setItemVisible or setItemTip changes to the discover list are replaced.
        val normalData = MyMineNormalAdapter.createDownloadItems()
        val posterData: ObservableArrayList<MineNormalModel> = ObservableArrayList()
        ads.forEach {
            posterData.add(
                MineNormalModel(
                    title = it.title,
                    iconUrl = it.imageUrl, route = it.route, logTag = it.title, isLottie = it.isLottie
                )
            )
        }
        // 广告活动排在默认功能入口之前
        normalData.addAll(0, posterData)
        // The list is cleared and refilled rather than replaced, so the adapter keeps its existing
        // list object. With 2 ads and 3 defaults, the ads take positions 0 and 1.
        discoverAdapter.list.clear()
        discoverAdapter.list.addAll(normalData)
    }

    /**
     * 设置“我的”板块广告数据
     */
    fun setMyContainerAdData(ads: ArrayList<Poster>) {
        // An empty ad list only hides the row and leaves the previous posters in the list.
        if (ads.size == 0) {
            myContainer?.visibility = GONE
        } else {
            myContainer?.visibility = VISIBLE
            myAdapter.list.clear()
            myAdapter.list.addAll(ads)
        }
    }

    /**
     * Chooses an icon source for each row: a non-zero resId means a bundled drawable, and zero or
     * a missing item means the image loader fetches iconUrl.
     */
    class MyItemDecorator(private val adapter: MyMineNormalAdapter) : ItemDecorator {
        override fun onDecorate(holder: BindingViewHolder<out ViewDataBinding>, position: Int, offset: Int) {
            val data = adapter.getItem(position)
            val binding = holder.binding
            if (binding is ItemMyMineNormalBinding) {
                // A null item falls back to 0 here, so the loader then receives a null url.
                when (data?.resId ?: 0) {
                    0 -> {
                        ImageLoaderImpl.getInstance().displayImage(data?.iconUrl, binding.ivIcon)
                    }
                    else -> {
                        // The non-null assertion cannot fail here, because a non-zero resId can
                        // only come from a non-null item.
                        binding.ivIcon.setImageResource(data!!.resId)
                    }
                }
            } else if (binding is ItemMyMineNormalSingaporeBinding) {
                when (data?.resId ?: 0) {
                    0 -> {
                        ImageLoaderImpl.getInstance().displayImage(data?.iconUrl, binding.ivIcon)
                    }
                    else -> {
                        binding.ivIcon.setImageResource(data!!.resId)
                    }
                }
            }
        }
    }

    /**
     * Maps a 1-based poster position to a fixed analytics tag; only positions 1 to 9 have tags,
     * e.g. the tenth poster is not reported.
     */
    private fun trackEntryClick(index: Int) {
        val tag: String = when (index) {
            1 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512778_ele"
            }
            2 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512779_ele"
            }
            3 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512780_ele"
            }
            4 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512781_ele"
            }
            5 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512782_ele"
            }
            6 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512783_ele"
            }
            7 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512784_ele"
            }
            8 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512785_ele"
            }
            9 -> {
                "1.2_Me_kid_page.2_Default_area.2_A512786_ele"
            }
            else -> {
                ""
            }
        }
        // The empty tag from the else branch means nothing is sent. The refer url comes from
        // Util.getReferUrl here, unlike the Util.getValue lookups used elsewhere.
        if (!TextUtils.isEmpty(tag)) {
            val referUrl = Util.getReferUrl()
            UMAnalyticsHelper.reportBuriedEvent(
                context,
                false,
                2,
                referUrl,
                tag
            )
        }
    }

    /**
     * Holds the three views the poster decorator needs, copied from either binding class, so the
     * decorator code can treat both alike.
     */
    private class ItemMyMine {
        val adView: CommonAdFloatingButton
        val imgPaint: ImageView
        val redPointView: RedPointNumberView

        constructor(binding: ItemMyMineBinding) {
            adView = binding.adView
            imgPaint = binding.imgPaint
            redPointView = binding.redPointView
        }

        constructor(binding: ItemMyMineSingaporeBinding) {
            adView = binding.adView
            imgPaint = binding.imgPaint
            redPointView = binding.redPointView
        }
    }
}
