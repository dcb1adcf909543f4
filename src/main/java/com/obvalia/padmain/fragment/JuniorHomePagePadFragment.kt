/*
 * Shows a pad home page made of a banner carousel, a horizontal row of top entries and a
 * horizontal row of cards, all fed from a view model obtained against the host activity. initData
 * gets the view model and registers observers that fill two observable lists and the banner view.
 * initViews then binds those same list instances to adapters. onResume and the card adapter's
 * callback both run refreshData, which reloads data for the current card type. Adapter clicks come
 * back through onHalfClick. Banner clicks and impressions derive a URL from each banner for
 * analytics event names.
 */
package com.obvalia.padmain.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ResourcesUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.banner.Banner
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.serverconfig.OnlineConfig
import com.obvalia.baselogic.utils.UrlUtils
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.padmain.JuniorMainPadActivity
import com.obvalia.padmain.R
import com.obvalia.padmain.adapter.HomeCardAdapter
import com.obvalia.padmain.adapter.HomeTopAdapter
import com.obvalia.padmain.databinding.FragmentJuniorHomePagePadBinding
import com.obvalia.padmain.enums.CardType
import com.obvalia.padmain.listeners.AdapterHalfClickListener
import com.obvalia.padmain.model.MyMineModel
import com.obvalia.padmain.view.ShadowedBannerPadView
import com.obvalia.padmain.viewmodel.HomePagePadViewModel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale

/**
 * Registered with ARouter under this path so the page can be created by route lookup.
 */
@Route(name = "pad首页", path = "/padmain/junior/main/fragment/homepage")
class JuniorHomePagePadFragment: BaseFragment<FragmentJuniorHomePagePadBinding>(),
    AdapterHalfClickListener {
    /**
     * Stays null until initData runs with a live activity; every use goes through ?., so earlier
     * calls do nothing.
     */
    private var viewModel: HomePagePadViewModel? = null
    /**
     * Assigned in both initData and initViews; showBanners would throw if it ran before either
     * assignment.
     */
    private lateinit var bvBanner: ShadowedBannerPadView
    private var isClassStarted = false
    /**
     * Created in initViews; while it is null, the cancelCountDown call in the card observer is
     * skipped.
     */
    private var cardAdapter: HomeCardAdapter? = null

    /**
     * The same instance is handed to HomeTopAdapter, so the observers change its contents in place
     * and never reassign it.
     */
    private val topList: ObservableArrayList<MyMineModel> = ObservableArrayList<MyMineModel>()
    private val cardList: ObservableArrayList<Any> = ObservableArrayList<Any>()

    /**
     * Cache of the last card list received for CardType.ALL, used to restore cardList when the
     * type switches back to ALL.
     */
    private  var allCards: ObservableArrayList<Any> = ObservableArrayList<Any>()

    /**
     * Selects which entry of the cardListLiveData map is shown, and is passed to initData on each
     * refresh.
     */
    private var cardType: CardType = CardType.ALL


    /**
     * Route-based banner navigation uses this; onHalfClick and the type 1 banner branch set the
     * same flag on their own Param.
     */
    private fun buildClearParam(): Param {
        val clearParam = Param()
        clearParam.put("clearFragments", true)
        return clearParam
    }

    /**
     * 初始化banner选项
     */
    private fun initBannerOption() {
        // If mActivity or its resources are null, the banner keeps its default options.
        mActivity?.resources?.let { resources ->

            val height = (resources.getDimension(R.dimen.space_532)).toInt()
            bvBanner.applyOption(
                height,
                ShadowedBannerPadView.BannerOption(532, 120)
                    .setPageMargin(ResourcesUtils.getDimension(mActivity, R.dimen.space_12).toInt())
                    .setCornerRadius(32)
                    .setStartMargin(0)
                    .setEndMargin(0)
                    .setInnerPadding(ResourcesUtils.getDimension(mActivity, R.dimen.space_1).toInt())
            )


        }
    }

    /**
     * 展示banner
     */
    private fun showBanners(banners: ArrayList<Banner>?) {
        // Only a non-null empty list hides the banner; a null list falls through to setBanners.
        // INVISIBLE keeps the banner's layout space.
        if (banners?.isEmpty() == true) {
            bvBanner.visibility = View.INVISIBLE
            return
        }
        bvBanner.visibility = View.VISIBLE
        // A single banner hides the page indicator.
        if (banners?.size == 1) {
            bvBanner.hidePointContainer()
        }
        bvBanner.setBanners(banners)

        bvBanner.setBannerViewItemClick { item ->
            val index = (banners?.indexOf(item) ?: 0) + 1
            val webUrl = item.route
            // A route that is empty or has no "http" falls back to the type: type 1 uses item.url,
            // type 3 uses linkInfo, and any other type gives "". Otherwise the URL is the route
            // from its first "http".
            val url = if (TextUtils.isEmpty(webUrl) || !webUrl.contains("http")) {
                if (item.type == 1) {
                    item.url
                } else if (item.type == 3) {
                    item.linkInfo.getNewUrl()
                } else ""
            } else {
                var startIndex = webUrl.indexOf("http")
                var urlStr = webUrl.substring(startIndex)
                if (webUrl.contains("/web")) {
                    try {
                        // If decoding fails, urlStr keeps its undecoded form and the exception is
                        // only printed.
                        urlStr = URLDecoder.decode(urlStr, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
                urlStr
            }
            // For example, a click on the third banner gives "pad-banner-点击-3-" followed by the
            // formatted URL.
            val bannerClickEvent = String.format(
                Locale.getDefault(),
                "pad-banner-点击-%d-%s",
                index, UrlUtils.formatUrl(url)
            )
            UMAnalyticsHelper.reportEventWithTag(
                mActivity,
                "Pad",
                bannerClickEvent
            )
            // A non-empty route wins, and the whole route string is passed rather than the
            // extracted URL. Type 1 without a route opens the web view with its url and title. Any
            // other banner only reports the event.
            if (item.route?.isNotEmpty() == true) {
                val route = item.route
                mFragmentTransactor?.transactActivity(route, buildClearParam())
            } else if (item.type == 1) {
                val param = Param()
                param.put("url", item.url)
                param.put("title", item.title)
                param.put("clearFragments", true)

                mFragmentTransactor?.transactActivity(
                    "/webview/web/webview",
                    param
                )
            }

        }

        // Impression callback; it derives the URL in the same way as the click and reports
        // position + 1. With a null list, an empty Banner() is used.
        bvBanner.setBannerViewShow { position ->
            val item = banners?.get(position) ?: Banner()
            val webUrl = item.route
            val url = if (TextUtils.isEmpty(webUrl) || !webUrl.contains("http")) {
                if (item.type == 1) {
                    item.url
                } else if (item.type == 3) {
                    item.linkInfo.getNewUrl()
                } else ""
            } else {
                var startIndex = webUrl.indexOf("http")
                var urlStr = webUrl.substring(startIndex)
                if (webUrl.contains("/web")) {
                    try {
                        urlStr = URLDecoder.decode(urlStr, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
                urlStr
            }
            val bannerShowEvent = String.format(
                Locale.getDefault(),
                "pad-banner-展示-%d-%s",
                position + 1, UrlUtils.formatUrl(url)
            )
            UMAnalyticsHelper.reportEventWithTag(
                mActivity,
                "Pad",
                bannerShowEvent
            )
        }
    }


    /**
     * 刷新页面数据
     */
    private fun refreshData() {
        // Asks for an online config update, then reloads cards for the current filter.
        OnlineConfig.getInstance().requestUpdate()
        viewModel?.initData(cardType)
    }

    /**
     * 点击事件
     * @param route 路由
     * @param params 参数
     * @param tag 打点key
     */
    override fun onHalfClick(route: String, params: Param, tag: String) {
        // An empty tag skips analytics but still navigates.
        if (tag.isNotEmpty()) {
            UMAnalyticsHelper.reportEventWithTag(mActivity, "Pad", tag)
        }
        // Writes into the caller's Param object itself.
        params.put("clearFragments", true)
        mFragmentTransactor?.transactActivity(route, params)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_junior_home_page_pad
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initData(): Boolean {
        // Returns false without registering observers when there is no activity or it is
        // finishing; otherwise returns super's result.
        if (activity != null && !activity!!.isFinishing) {
            val application = (mActivity as Activity).application
            viewModel = RendaVelViewModel.obtain(
                application, activity!!, HomePagePadViewModel::class.java, activity
            )
            // Taken before the observers below: banners the activity loaded before this page's view
            // was built reach them at once, before initViews runs.
            bvBanner = dataBindingView.bvBanner


            // All observers use the activity as lifecycle owner, so they follow the activity's
            // lifecycle, not the fragment's view.
            viewModel?.cardTypeLiveData?.observe(context as JuniorMainPadActivity) { cardType ->
                this.cardType = cardType
                // Switching to ALL restores the cached cards at once; other types keep the current
                // cards until cardListLiveData delivers that type's entry.
                when (cardType) {
                    CardType.ALL -> {
                        cardList.clear()
                        cardList.addAll(allCards)

                    }

                    else -> {
                    }
                }

            }

            viewModel?.bannerLiveData?.observe(context as JuniorMainPadActivity) { banners ->
                //配置页面banner数据
                showBanners(banners)
            }



            viewModel?.loadingLiveData?.observe(context as JuniorMainPadActivity) { isStarted ->
                isClassStarted = isStarted
                if (isClassStarted) {
                    //上课图标
                    dataBindingView.iconTopIcon.setImageResource(R.mipmap.icon_pad_class_start)
                } else {
                    //欢迎图标
                    dataBindingView.iconTopIcon.setImageResource(R.mipmap.icon_pad_welcome)
                }
            }

            // Only the current type's list is used; a missing or empty entry leaves the shown
            // cards untouched.
            viewModel?.cardListLiveData?.observe(context as FragmentActivity) { cardMap ->
                val newCards = cardMap[cardType]
                if (newCards != null && newCards.isNotEmpty()) {
                    // Cards are replaced only on a size or content change. For example, [a,b]
                    // followed by [b,a] is the same size and containsAll holds, so the reordering
                    // is ignored.
                    if (cardMap.keys.contains(cardType) && (cardList.size != newCards.size || !cardList.containsAll(
                            newCards
                        ))
                    ) {
                        cardList.clear()
                        // When the new cards do not include viewModel.order, the adapter's
                        // countdown is cancelled before the list is refilled.
                        if (!newCards.contains(viewModel?.order)) {
                            cardAdapter?.cancelCountDown()
                        }
                        cardList.addAll(newCards)
                        when (cardType) {
                            CardType.ALL -> {
                                // Refreshes the ALL cache from the list just shown.
                                allCards.clear()
                                allCards.addAll(cardList)
                            }

                            else -> {
                            }
                        }
                    }
                }

            }

            // Same size-and-contents check as the cards, so reposting identical entries does not
            // clear the row.
            viewModel?.mineLiveData?.observe(context as JuniorMainPadActivity) { mines ->
                if (topList.size != mines.size || !topList.containsAll(mines)) {
                    topList.clear()
                    topList.addAll(mines)
                }
            }

            return super.initData()
        }
        return false
    }

    override fun initViews() {
        bvBanner = dataBindingView.bvBanner
        //初始化banner选项
        initBannerOption()

        dataBindingView.homeTopRecyclerView.layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        val mineAdapter = HomeTopAdapter(mActivity, topList, this)
        dataBindingView.homeTopRecyclerView.adapter = mineAdapter

        dataBindingView.homeCardRecyclerView.layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        // The trailing lambda gives the adapter a way to trigger a full data reload.
        cardAdapter = HomeCardAdapter(mActivity, this, cardList){
            refreshData()
        }
        dataBindingView.homeCardRecyclerView.adapter = cardAdapter

    }


    /**
     * Reloads each time the page returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        //刷新页面数据
        refreshData()
    }


    companion object {

    }
}
