/*
 * Shows a web page whose look is set by route arguments and by flags in the page URL's query: the
 * navigation bar, status bar, background and a floating close button. initData settles the final
 * URL, builds the optional share card and reads the display flags; it may also open a route-only
 * link natively instead. initViews relies on those results: it binds the views, wires the web
 * view's listeners, loads the URL or HTML text, and registers a coupon bridge handler whose answer
 * arrives later through onEventMainThread. Share requests from the page and from the share button
 * both go through one ViewModuleShare, and runFragmentMethod resolves a back request before the
 * screen is closed.
 */
package com.obvalia.web.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import cn.cydevex.ResourcesUtils
import cn.cydevex.web.WebBridge
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.chat.ChatMessageType
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.constants.BaseEventType
import com.obvalia.baselogic.constants.OrderEventType
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.fragment.FragmentTransactor
import com.obvalia.baselogic.model.Action
import com.obvalia.baselogic.popup.dialog.BindWXServiceDlg
import com.obvalia.baselogic.popup.dialog.WeChatShareSelectDlg
import com.obvalia.baselogic.share.RendaVelShareContent
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.baselogic.social.WXEventType
import com.obvalia.data.SocialConfig
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.coupon.CouponEventType
import com.obvalia.talk.baseservice.query.ServerUrlUtil
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.CouponSelectService
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.talk.baseui.widgets.NavigationBar
import com.obvalia.utils.Event
import com.obvalia.web.RendaVelCard
import com.obvalia.web.RendaVelWebView
import com.obvalia.web.R
import com.obvalia.web.ShareCardData
import com.obvalia.web.WebViewShareParams
import com.obvalia.web.databinding.WebviewFragmentWebview2Binding
import de.greenrobot.event.EventBus
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/webview/web/fragment/palfishwebview")
class RendaVelWebViewFragment : BaseFragment<WebviewFragmentWebview2Binding>(),
    RendaVelWebView.OnJsShareListener, WebBridge.OnNaClickListener, WebBridge.OnWebPageLoadListener {

    /**
     * This is the first navigation bar text, and onReceivedTitle later replaces it with the page
     * title; onShare also uses it as the share chooser title.
     */
    @JvmField
    @Autowired(desc = "页面标题，显示在导航栏上", name = "title")
    var mTitle: String? = null

    /**
     * initData rewrites this value (test host swap, in-app marker), and loads, close events and
     * share analytics read it afterwards; with source type 1003 it holds HTML text rather than an
     * address.
     */
    @JvmField
    @Autowired(desc = "当前页面地址", name = URL)
    var mUrl: String? = null

    /**
     * When non-empty, this is opened in another web view from a nav bar icon whose drawable is
     * rightViewDataRes.
     */
    @JvmField
    @Autowired(name = "right_data_url")
    var rightViewDataUrl: String? = null

    @JvmField
    @Autowired(name = "right_data_res")
    var rightViewDataRes = 0

    /**
     * The five share_* fields are used only when share_url and share_image are both non-empty;
     * initData then packs them into shareCard.
     */
    @JvmField
    @Autowired(name = "share_title")
    var mShareTitle: String? = null

    @JvmField
    @Autowired(name = "share_url")
    var mShareUrl: String? = null

    @JvmField
    @Autowired(name = "share_content")
    var mShareContent: String? = null

    @JvmField
    @Autowired(name = "share_image")
    var mShareImage: String? = null

    @JvmField
    @Autowired(name = "share_message")
    var mShareMessage: String? = null

    /**
     * When true, and the page is not a file URL, initData appends inpalfish=1 to the URL.
     */
    @JvmField
    @Autowired(name = "in_rendavel")
    var booleanExtra = false

    /**
     * Stays null unless the route supplied a share URL and image; being non-null alone makes
     * hasShare true.
     */
    private var shareCard: ShareCardData? = null
    private var navBar: NavigationBar? = null
    private var wvWebPage: RendaVelWebView? = null
    private var pBar: ProgressBar? = null
    /**
     * These display flags come from the URL query in initData and from the page through
     * OnNavBarAction; invalidNavBar and invalidImmersive read them.
     */
    private var bIsStatusBarWhite = false
    private var bIsHideCloseButton = false
    private var bIsFullScreen = false
    private var bIsImmersiveMode = false
    private var mViewShare: ViewModuleShare? = null
    private var imvClose: ImageView? = null
    /**
     * Starts as white in initData and is replaced only by a bg_color value that parses.
     */
    private var mBackGroundColor = 0
    /**
     * The NOTIFYYUSER event sets this, and the next onResume consumes it, so each event shows the
     * binding dialog once.
     */
    private var showWXServiceDlg = false
    /**
     * Holds the page's pending coupon request; onEventMainThread answers it once and clears it.
     */
    private var mCouponCallback: WebBridge.Callback? = null

    /**
     * 1003 loads mUrl as HTML text; 1001 and any other value load it as a URL.
     */
    @JvmField
    @Autowired(name = "source_type")
    var sourceType = 0


    /**
     * Only the route-supplied card is shared here; when shareCard is null the call does nothing.
     */
    private fun doShare() {
        shareCard?.let {
            mViewShare?.setShareInfo(
                it.title,
                it.content,
                it.url,
                null,
                it.imageUrl,
                true
            )
            // The card's message goes along as the in-app card payload next to the link share.
            mViewShare?.setRendaVelContent(
                RendaVelShareContent(
                    ChatMessageType.kRendaVelCard,
                    shareCard?.message
                )
            )
            mViewShare?.showShareDialogWithListener(
                getString(R.string.share),
                true,
                object : ViewModuleShare.OnEditItemSelectedListener {
                    override fun onEditItemSelected(item: Int) {
                        onShareItemSelected(item)
                    }
                })
        }
    }

    /**
     * Kotlin binds && tighter than ||, so this is true when the page has set share data through
     * JS, or when shareCard exists even with no web view.
     */
    private fun hasShare(): Boolean {
        return wvWebPage != null && wvWebPage!!.hasJsSetShare() || shareCard != null
    }

    /**
     * A value counts as on only when it is exactly "1"; for example statusbar=0 clears
     * bIsStatusBarWhite.
     */
    private fun initStatusBar(params: Map<String, String>?) {
        if (params == null) {
            return
        }
        if (params.containsKey(RENDAVEL_IMMERSIVE_STATUS_BAR_COLOR)) {
            bIsStatusBarWhite = TextUtils.equals("1", params[RENDAVEL_IMMERSIVE_STATUS_BAR_COLOR])
            mActivity?.let {
                // Only the white case calls setImmersive here, and it passes false for both flags.
                if (bIsStatusBarWhite) {
                    ImmersionUtil.setImmersive(
                        it,
                        !bIsStatusBarWhite,
                        false
                    )
                }
            }
        }
        if (params.containsKey(RENDAVEL_IMMERSIVE)) {
            bIsImmersiveMode = TextUtils.equals("1", params[RENDAVEL_IMMERSIVE])
            // Immersive mode uses the status bar colour read just above, so statusbar must be
            // handled before rendavel_immersive.
            invalidImmersive(bIsImmersiveMode, bIsStatusBarWhite)
        }
    }

    /**
     * Does nothing when disabled or when no activity is attached, and it never undoes an earlier
     * immersive setting; full screen is applied only on top of immersive mode.
     */
    private fun invalidImmersive(enable: Boolean, isStatuBarWhite: Boolean) {
        val activity = mActivity
        if (enable && activity != null) {
            ImmersionUtil.setImmersive(
                activity,
                !isStatuBarWhite,
                true
            )
            if (bIsFullScreen) {
                ImmersionUtil.setFullScreen(activity)
            }
        }
    }

    /**
     * In full screen the nav bar is hidden and the floating close button takes its place, unless
     * the page is a file URL or hiding was asked for; otherwise the close button is hidden and the
     * bar follows the inherited showNavigationBarNew flag. onResume and every page flag change
     * call this method.
     */
    private fun invalidNavBar() {
        if (bIsFullScreen) {
            navBar?.visibility = View.GONE
            if (!WebBridge.isFileUrl(mUrl) && !bIsHideCloseButton) {
                imvClose?.visibility = View.VISIBLE
            } else {
                imvClose?.visibility = View.GONE
            }
        } else {
            if (showNavigationBarNew) {
                navBar?.visibility = View.VISIBLE
            } else {
                navBar?.visibility = View.GONE
            }
            imvClose?.visibility = View.GONE
        }
    }

    /**
     * Passes the choice to the share module first, then logs an analytics tag only for the
     * teacher-invite page; items 1 and 2, 4 and 5, and 9 and 10 share a tag, and numbers not
     * listed log nothing.
     */
    private fun onShareItemSelected(item: Int) {
        mViewShare?.onEditItemSelected(item)
        if (mUrl != null && mUrl!!.contains("/teacher/mobile/invite/invite_friend.html")) {
            when (item) {
                1, 2 -> UMAnalyticsHelper.reportEventWithTag(
                    mActivity,
                    UM_KEY_INVITE_TEACHER,
                    "微信邀请老师"
                )
                3 -> UMAnalyticsHelper.reportEventWithTag(
                    mActivity,
                    UM_KEY_INVITE_TEACHER,
                    "微博邀请老师"
                )
                4, 5 -> UMAnalyticsHelper.reportEventWithTag(
                    mActivity,
                    UM_KEY_INVITE_TEACHER,
                    "QQ邀请老师"
                )
                6 -> UMAnalyticsHelper.reportEventWithTag(
                    mActivity,
                    UM_KEY_INVITE_TEACHER,
                    "复制邀请链接"
                )
                8 -> UMAnalyticsHelper.reportEventWithTag(
                    mActivity,
                    UM_KEY_INVITE_TEACHER,
                    "Twitter邀请老师"
                )
                9, 10 -> UMAnalyticsHelper.reportEventWithTag(
                    mActivity,
                    UM_KEY_INVITE_TEACHER,
                    "Facebook邀请老师"
                )
            }
        }
    }

    /**
     * Picks the right-side icons from two facts, whether sharing is available and whether a right
     * URL is set. With both, the share icon goes on ivRight and the URL icon on ivRight2; with
     * only the URL, its icon goes on ivRight; with only sharing, the share icon goes there; with
     * neither, the bar is left as it is. onJsShareConfigured runs this again once the page sets
     * share data.
     */
    private fun setupNavigationBar() {
        if (null == navBar) {
            return
        }
        val ivRight = navBar!!.findViewById<ImageView>(R.id.ivRight)
        val ivRight2 = navBar!!.findViewById<ImageView>(R.id.ivRight2)
        if (hasShare() && !TextUtils.isEmpty(rightViewDataUrl)) {
            // Clears the bar-level right view listener; the per-icon listeners below handle
            // clicks.
            navBar!!.setOnRightViewClickListener(null)
            navBar!!.setRightImages(R.mipmap.img_navbar_share, rightViewDataRes)
            ivRight?.setOnClickListener {
                // canShare is checked at click time, so the icon can be visible while a click does
                // nothing.
                if (null != wvWebPage && wvWebPage!!.canShare()) {
                    doShare()
                }
            }
            ivRight2?.setOnClickListener {
                ARouter.getInstance()
                    .build("/webview/web/webview")
                    .withString(URL, rightViewDataUrl)
                    .navigation()
            }
        } else if (!hasShare() && !TextUtils.isEmpty(rightViewDataUrl)) {
            navBar!!.setRightImages(rightViewDataRes, 0)
            ivRight?.setOnClickListener {
                ARouter.getInstance()
                    .build("/webview/web/webview")
                    .withString(URL, rightViewDataUrl)
                    .navigation()
            }
        } else if (hasShare()) {
            navBar!!.setRightImages(R.mipmap.img_navbar_share, 0)
            ivRight?.setOnClickListener {
                if (null != wvWebPage && wvWebPage!!.canShare()) {
                    doShare()
                }
            }
        }
    }

    // Decodes "key=value" pairs; a key without "=" gets the value "1"
    private fun splitQuery(url: String?): Map<String, String> {
        // A LinkedHashMap keeps first-insertion order; a repeated key keeps its first position but
        // takes the last value. A pair whose decoding throws is skipped, so one bad escape drops
        // only that pair. Example: "a=x%20y&full" gives {a: "x y", full: "1"}.
        val query_pairs: MutableMap<String, String> = LinkedHashMap()
        if (url == null) return query_pairs
        val pairs = url.split(PARAM_DIVIDER).toTypedArray()
        for (s in pairs) {
            try {
                val idx = s.indexOf("=")
                if (idx >= 0) {
                    val key = URLDecoder.decode(s.substring(0, idx), UTF8)
                    query_pairs.put(key, URLDecoder.decode(s.substring(idx + 1), UTF8))
                } else {
                    val key = URLDecoder.decode(s, UTF8)
                    query_pairs.put(key, PARAM_DEFAULT_TRUE_VALUE)
                }
            } catch (exception: Exception) {
            }
        }
        return query_pairs
    }


    override fun getLayoutResId(): Int {
        return R.layout.webview_fragment_webview2

    }

    override fun getNavBar(): View? {
        return dataBindingView.navBar
    }

    /**
     * Returns false for an empty URL or after a route-only link was opened natively; otherwise it
     * returns true with mUrl in its final form.
     */
    override fun initData(): Boolean {
        // The card is built before the empty-URL check, so it exists even when this method returns
        // false.
        if (!TextUtils.isEmpty(mShareUrl) && !TextUtils.isEmpty(mShareImage)) {
            shareCard = ShareCardData(
                mShareTitle,
                mShareContent,
                mShareUrl,
                mShareImage,
                mShareMessage
            )
        }
        mBackGroundColor = Color.WHITE
        if (TextUtils.isEmpty(mUrl)) {
            return false
        }
        // In the test environment, release hosts are swapped for the test host
        if (ServerUrlUtil.isTestEnv()) {
            if (mUrl != null && mUrl!!.contains(DOMAIN_RELEASE)) {
                mUrl = mUrl!!.replace(DOMAIN_RELEASE, DOMAIN_TEST)
            } else if (mUrl != null && mUrl!!.contains(DOMAIN_W_RELEASE)) {
                mUrl = mUrl!!.replace(DOMAIN_W_RELEASE, DOMAIN_TEST)
            }
        }
        // Only the text after the first '?' is parsed; anything after a '#' stays inside the last
        // value.
        val indexOfMark = mUrl!!.indexOf(PARAM_START)
        if (indexOfMark >= 0) {
            val query = mUrl!!.substring(indexOfMark + 1)
            val queryPair = splitQuery(query)
            // A page URL carrying only a route is opened natively when the route resolves
            if (queryPair.size == 1 && queryPair.containsKey("route")) {
                val mUri = Uri.parse(mUrl)
                val url = queryPair["route"] ?: ""
                if ((mUri.host == DOMAIN_RELEASE || mUri.host == DOMAIN_TEST) && RouterConstants.navigate(
                        mActivity,
                        url,
                        Param()
                    )
                        .isSuccess()
                ) {
                    return false
                }
            }
            // rendavel_fullscreen=1 turns full screen on, and any other value turns it off.
            if (queryPair.containsKey(RENDAVEL_FULLSCREEN)) {
                bIsFullScreen = PARAM_DEFAULT_TRUE_VALUE == queryPair[RENDAVEL_FULLSCREEN]
            }
            if (queryPair.containsKey(DISABLE_BACK_ICON)) {
                // Either disable_back_icon=1 or hide_close_button=1 hides the close button; once
                // it is set, neither key can clear it.
                bIsHideCloseButton = bIsHideCloseButton || PARAM_DEFAULT_TRUE_VALUE == queryPair[DISABLE_BACK_ICON]
            }
            if (queryPair.containsKey(HIDE_CLOSE_BUTTON)) {
                bIsHideCloseButton = bIsHideCloseButton || PARAM_DEFAULT_TRUE_VALUE == queryPair[HIDE_CLOSE_BUTTON]
            }
            if (queryPair.containsKey(WEB_VIEW_BACK_GROUND)) {
                try {
                    // splitQuery has already decoded the value, so bg_color=%23ff0000 arrives as
                    // #ff0000 and parses; a bad value leaves the background white.
                    mBackGroundColor = Color.parseColor(queryPair[WEB_VIEW_BACK_GROUND])
                } catch (e: IllegalArgumentException) {
                }
            }
            initStatusBar(queryPair)
        }
        if (booleanExtra && !WebBridge.isFileUrl(mUrl)) {
            mUrl = if (mUrl != null && mUrl!!.contains(PARAM_START)) {
                mUrl + PARAM_DIVIDER + RENDAVEL_LINK_TAG_IN
            } else {
                mUrl + PARAM_START + RENDAVEL_LINK_TAG_IN
            }
        }
        return true
    }

    /**
     * Listeners and nav bar icons are set before the load starts, so callbacks from the first load
     * find their targets.
     */
    override fun initViews() {
        val activity = mActivity
        mViewShare = ViewModuleShare(activity)
        navBar = dataBindingView.navBar
        navBar?.setLeftText(mTitle)
        // The back arrow goes straight to the transactor and skips web history, unlike onNavBack.
        navBar?.setBackViewClickListener {
            val fragmentTransactor: FragmentTransactor? = mFragmentTransactor
            fragmentTransactor?.transactBack(-1, Param())
        }
        wvWebPage = dataBindingView.wvWebPage
        pBar = dataBindingView.pBar
        // The progress drawable depends on whether this is the mainland build.
        pBar?.progressDrawable = ResourcesUtils.getDrawable(
            mActivity,
            if (BaseApp.isMainlandBuild()) R.drawable.webview_pbar_junior else R.drawable.webview_pbar_service
        )
        imvClose = dataBindingView.imvClose
        if (!BaseApp.isMainlandBuild() && activity != null) {
            imvClose?.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.direct_broadcasting_close2
                )
            )
        }
        // Sets the first right icon before setupNavigationBar refines it; the share card takes
        // priority over the URL icon.
        if (navBar != null) {
            if (shareCard != null) {
                navBar?.setRightImageResource(R.mipmap.img_navbar_share)
            } else if (!TextUtils.isEmpty(rightViewDataUrl)) {
                navBar?.setRightImageResource(rightViewDataRes)
            }
        }
        wvWebPage?.setOnNavCloseListener(this)
        wvWebPage?.setOnJsShare(this)
        wvWebPage?.setWebPageLoadingListener(this)
        setupNavigationBar()
        when (sourceType) {
            // loadData treats mUrl as the HTML body itself, not as an address.
            WEB_VIEW_SOURCE_TYPE_HTML_TEXT -> if (wvWebPage != null) {
                val htmlUrl = mUrl
                val mime = "text/html"
                val encoding = StandardCharsets.UTF_8.name()
                wvWebPage!!.loadData(htmlUrl, mime, encoding)
            }
            WEB_VIEW_SOURCE_TYPE_URL_GET -> if (wvWebPage != null) {
                val loadUrl = mUrl
                wvWebPage!!.loadUrl(loadUrl)
            }
            else -> if (wvWebPage != null) {
                val loadUrl = mUrl
                wvWebPage!!.loadUrl(loadUrl)
            }
        }
        wvWebPage?.setBackgroundColor(mBackGroundColor)
        // The page asks for a coupon; the result comes back through onEventMainThread
        wvWebPage?.webBridge?.registerHandler(COUPON, "select") { data, callback ->
            try {
                // The callback is stored before navigating, so it stays set even when the service
                // fails, and a later coupon event still answers it.
                mCouponCallback = callback
                val result = RouterConstants.navigate(
                    null,
                    "/pay/service/coupon/select",
                    data
                )
                // The selection page gets trade type, availability and course owner from the page
                // data, and price plus coupon JSON from the service result; a missing key in data
                // throws JSONException, which is only printed.
                if (result.isSuccess()) {
                    ARouter.getInstance()
                        .build("/pay/coupon/select")
                        .withInt("trade_type", data.getInt("tradeType"))
                        .withInt(
                            "available",
                            data.getInt("availableType")
                        )
                        .withFloat(
                            "price",
                            result.getData().optDouble("price").toFloat()
                        )
                        .withString(COUPON, result.getData().toString())
                        .withLong(
                            "course_owner",
                            data.getLong("courseOwnerId")
                        )
                        .navigation()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The handler reports true whether or not the selection page opened.
            true
        }
        // Lets the page change these flags at run time, and each setter redraws the nav bar right
        // away; setImmersiveMode uses the current status bar colour but leaves bIsImmersiveMode as
        // it was.
        wvWebPage?.setOnNavBarAction(object : RendaVelWebView.OnNavBarAction {
            override fun setImmersiveMode() {
                invalidImmersive(true, bIsStatusBarWhite)
            }

            override fun setNavBarCloseButtonVisible(visible: Boolean) {
                bIsHideCloseButton = !visible
                invalidNavBar()
            }

            override fun setNavBarVisible(visible: Boolean) {
                bIsFullScreen = !visible
                invalidNavBar()
            }
        })
        imvClose?.setOnClickListener {
            onNavClose()
        }
    }

    /**
     * Forwards results so the web view can complete requests it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (wvWebPage != null) wvWebPage!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * clear runs before super, and nulling the field makes later callbacks that check wvWebPage
     * skip it.
     */
    override fun onDestroyView() {
        if (wvWebPage != null) {
            wvWebPage!!.clear()
            wvWebPage = null
        }
        super.onDestroyView()
    }

    /**
     * kShareStar reloads the page, NOTIFYYUSER delays the binding dialog until the next onResume,
     * and any other event may answer a pending coupon request.
     */
    override fun onEventMainThread(event: Event) {
        if (OrderEventType.kShareStar == event.type) {
            if (wvWebPage != null) {
                wvWebPage!!.reload()
            }
        } else if (WXEventType.NOTIFYYUSER == event.type) {
            showWXServiceDlg = true
        } else {
            // Only a coupon choice answers the page, and only while it waits for one; the coupon
            // service gives a coupon for no other event.
            if (mCouponCallback == null || CouponEventType.kEventSelectCoupon != event.type) return
            // The parser service is looked up on every event; if it is missing or of another type,
            // selector is null and the page receives an empty array.
            val selector: CouponSelectService<*>? = ARouter.getInstance()
                .build("/pay/service/coupon/parse")
                .navigation()
                    as? CouponSelectService<*>
            val characters = selector?.selectCoupon(event)
            val param = Param()
            val array = JSONArray()
            if (characters != null) {
                try {
                    array.put(characters)
                } catch (e: Exception) {
                }
            }
            // The reply is always {coupon: [...]} with zero or one element; clearing the callback
            // means each request is answered only once.
            param.put(COUPON, array)
            mCouponCallback?.onSuccess2(param)
            mCouponCallback = null
        }
    }

    override fun onJsShareConfigured() {
        setupNavigationBar()
    }

    /**
     * Web history is tried first, and the fragment leaves only when there is none.
     */
    override fun onNavBack() {
        if (wvWebPage != null && wvWebPage!!.canGoBack()) {
            wvWebPage!!.goBack()
        } else {
            val fragmentTransactor: FragmentTransactor? = mFragmentTransactor
            fragmentTransactor?.transactBack(-1, Param())
        }
    }

    /**
     * Posts DESTROY_WEB_ACTIVITY with the current URL, then goes back through the transactor with
     * finish_webviewactivity set to true; the floating close button calls this as well.
     */
    override fun onNavClose() {
        val event = Event(BaseEventType.DESTROY_WEB_ACTIVITY)
        event.setData(mUrl)
        EventBus.getDefault().post(event)
        val param = Param()
        param.put(FINISH_WEBVIEWACTIVITY, true)
        val transactor: FragmentTransactor? = mFragmentTransactor
        transactor?.transactBack(-1, param)
    }

    override fun onPause() {
        super.onPause()
        if (wvWebPage != null) {
            wvWebPage!!.onPause()
        }
    }

    /**
     * A value of 42 shows the bar at 42, and 100 hides it until the next progress below 100.
     */
    override fun onProgressChanged(progress: Int) {
        if (100 == progress) {
            pBar?.visibility = View.GONE
        } else {
            pBar?.visibility = View.VISIBLE
            pBar?.progress = progress
        }
    }

    override fun onReceivedTitle(title: String?) {
        navBar?.setLeftText(title)
    }

    /**
     * Each resume reapplies the nav bar flags, since the page may have changed them while paused.
     */
    override fun onResume() {
        super.onResume()
        invalidNavBar()
        if (wvWebPage != null) {
            wvWebPage!!.onResume()
        }
        val activity = mActivity
        // The flag is reset after showing, so the dialog appears once per NOTIFYYUSER event.
        if (showWXServiceDlg && activity != null) {
            BindWXServiceDlg(activity).show()
            showWXServiceDlg = false
        }
    }

    override fun onShare(
        params: WebViewShareParams,
        bitmap: Bitmap?,
        miniProgramObject: WXMiniProgramObject?,
        wsPath: String?,
        listener: WebBridge.OnShareReturnListener?,
        mediaType: ViewModuleShare.WXMediaType?
    ) {
        // Text is set at once without an image; the bitmap version replaces it when the image
        // callback fires.
        mViewShare?.setShareContent(
            params.title,
            params.description,
            params.url,
            null,
            params.avatar
        )
        // params.title fills three of the card's text positions.
        val card = RendaVelCard(
            params.title,
            params.title,
            params.imageUrl,
            params.url,
            params.title,
            params.route,
            params.description,
            params.avatar
        )
        // Malformed action JSON is printed, and the card is sent without an action.
        if (!TextUtils.isEmpty(params.action)) {
            try {
                val action = Action().parse(JSONObject(params.action))
                card.action = action
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        card.setShowType(RendaVelCard.ShowType.fromValue(params.showType))
        // Everything from here waits for the image callback; a non-empty wsPath adds a second wait
        // for the mini program thumbnail.
        ImageLoaderImpl.getInstance().loadImage(params.imageUrl) { _, image, _ ->
            mViewShare?.setMediaType(mediaType)
            mViewShare?.localImagePath =
                ImageLoaderImpl.getInstance().getCachePath(params.imageUrl)
            mViewShare?.setShareContent(
                params.title,
                params.description,
                params.url,
                image,
                params.imageUrl
            )
            mViewShare?.setRendaVelContent(
                RendaVelShareContent(
                    ChatMessageType.kRendaVelCard,
                    card.toJsonShare().toString()
                )
            )
            mViewShare?.setShareReturnListener(listener)
            if (!TextUtils.isEmpty(wsPath)) {
                ImageLoaderImpl.getInstance().loadImage(wsPath) { _, thumbbitmap, _ ->
                    mViewShare?.setMiniProgram(miniProgramObject, thumbbitmap)
                    // kAll opens the chooser titled with mTitle; any other social type shares
                    // straight to that platform.
                    if (params.socialType == SocialConfig.SocialType.kAll) {
                        mViewShare?.showShareDialogWithListener(
                            mTitle,
                            params.showRendaVel,
                            object : ViewModuleShare.OnEditItemSelectedListener {
                                override fun onEditItemSelected(item: Int) {
                                    onShareItemSelected(item)
                                }
                            })
                    } else {
                        mViewShare?.shareToPlatform(params.socialType)
                    }
                }
            } else if (params.socialType == SocialConfig.SocialType.kAll) {
                mViewShare?.showShareDialogWithListener(
                    mTitle,
                    params.showRendaVel,
                    object : ViewModuleShare.OnEditItemSelectedListener {
                        override fun onEditItemSelected(item: Int) {
                            onShareItemSelected(item)
                        }
                    })
            } else {
                mViewShare?.shareToPlatform(params.socialType)
            }
        }
    }

    /**
     * The chooser is shown without waiting for the thumbnail callback, which fills in the image
     * and local path whenever it fires.
     */
    override fun onShareToWeChat(
        title: String?,
        description: String?,
        thumbUrl: String?,
        imageUrl: String?,
        webUrl: String?,
        mediaType: ViewModuleShare.WXMediaType?,
        listener: WebBridge.OnShareReturnListener?
    ) {
        mViewShare?.setMediaType(mediaType)
        mViewShare?.setShareReturnListener(listener)
        mViewShare?.setShareContent(title, description, webUrl, null, thumbUrl)
        ImageLoaderImpl.getInstance().loadImage(thumbUrl) { _, image, _ ->
            mViewShare?.localImagePath =
                ImageLoaderImpl.getInstance().getCachePath(thumbUrl)
            mViewShare?.setShareContent(title, description, webUrl, image, thumbUrl)
        }
        val activity = mActivity ?: return
        // Choice 1 shares with kWeiXinCircle and choice 0 with kWeiXin; any other value shares
        // nothing.
        WeChatShareSelectDlg(activity) {
            if (it == 1) {
                mViewShare?.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle)
            } else if (it == 0) {
                mViewShare?.shareToPlatform(SocialConfig.SocialType.kWeiXin)
            }
        }.show()
    }

    /**
     * Returns false when the fragment handled the request and true when the host may go on. A url
     * param loads that page; otherwise an open share sheet, the web view's own back handling, and
     * web history each absorb the press, in that order; if none does, the destroy event is posted.
     * With no activity, it returns true at once.
     */
    override fun runFragmentMethod(params: Param): Boolean {
        if (!TextUtils.isEmpty(params.getString("url"))) {
            if (wvWebPage != null) {
                val loadUrl = params.getString("url")
                wvWebPage!!.loadUrl(loadUrl)
            }
            return false
        }
        val activity = mActivity ?: return true
        if (mViewShare != null && mViewShare!!.isEditSheetShown(activity)) {
            return false
        }
        if (wvWebPage != null && wvWebPage!!.onBackPressed()) {
            return false
        }
        if (wvWebPage != null && wvWebPage!!.canGoBack()) {
            wvWebPage!!.goBack()
            return false
        }
        val event = Event(BaseEventType.DESTROY_WEB_ACTIVITY)
        event.setData(mUrl)
        EventBus.getDefault().post(event)
        return true
    }

    /**
     * Forwards the visibility hint so the web view can move to the foreground or background with
     * the fragment.
     */
    override fun setUserVisibleHint(paramBoolean: Boolean) {
        super.setUserVisibleHint(paramBoolean)
        if (userVisibleHint) {
            wvWebPage?.moveForeground(activity)
        } else {
            wvWebPage?.moveBackground(activity)
        }
    }

    /**
     * Query keys read from the page URL count as on only with the value "1"; the source type codes
     * are compared with sourceType in initViews.
     */
    companion object {
        private const val DOMAIN_RELEASE = "m.app.example"
        private const val DOMAIN_TEST = "test.app.example"
        private const val DOMAIN_W_RELEASE = "www.app.example"
        private const val RENDAVEL_LINK_TAG_IN = "inpalfish=1"
        private const val URL = "url"
        private const val COUPON = "coupon"
        private const val PARAM_DIVIDER = "&"
        private const val PARAM_START = "?"
        private const val PARAM_DEFAULT_TRUE_VALUE = "1"
        private const val UTF8 = "UTF-8"
        private const val UM_KEY_INVITE_TEACHER = "Invite_Teacher"

        const val RENDAVEL_FULLSCREEN = "rendavel_fullscreen"
        const val RENDAVEL_IMMERSIVE = "rendavel_immersive"
        const val RENDAVEL_IMMERSIVE_STATUS_BAR_COLOR = "statusbar"
        const val DISABLE_BACK_ICON = "disable_back_icon"
        const val HIDE_CLOSE_BUTTON = "hide_close_button"
        const val WEB_VIEW_BACK_GROUND = "bg_color"
        const val WEB_VIEW_SOURCE_TYPE_URL_GET = 1001
        const val WEB_VIEW_SOURCE_TYPE_HTML_TEXT = 1003

        const val FINISH_WEBVIEWACTIVITY = "finish_webviewactivity"
    }
}
