/*
 * Shows a single URL in a WebView under a navigation bar. initData has ARouter inject url and
 * title from the route extras. initViews then configures the WebView, loads url, keeps later link
 * navigations inside the same WebView and copies each page title into the bar. Back, from the
 * system or the bar's back view, walks the WebView history before leaving the activity.
 */
package com.obvalia.web.privacy

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.web.R
import com.obvalia.web.databinding.ActivityPrivacyWebBinding
import kotlin.jvm.JvmField

@Route(path = "/webview/web/privacy")
class PrivacyWebActivity : BaseBindingActivity<PrivacyModel, ActivityPrivacyWebBinding>() {

    /**
     * Null when the extra is missing, in which case an empty string is loaded.
     */
    @Autowired(name = INTENT_URL, desc = "当前页面地址")
    @JvmField
    var url: String? = null

    @Autowired(name = INTENT_TITLE, desc = "页面标题，显示在导航栏上")
    @JvmField
    var title: String? = null

    override fun getLayoutResId(): Int = R.layout.activity_privacy_web

    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        val webSettings = mBindingView.webView.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21, so older devices keep the default.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        /**
         * WebSetting设置项
         * 支持viewport
         * */
        webSettings.loadWithOverviewMode = true
        // Together with overview mode, lets pages honour their viewport meta tag and start zoomed
        // out to fit the screen width.
        webSettings.useWideViewPort = true
        /**
         * 是否可以用 JS 脚本
         */
        webSettings.javaScriptEnabled = true
        // 支持 H5 的缓存配置
        webSettings.domStorageEnabled = true
        // Built-in zoom and its on-screen controls are both turned off.
        webSettings.displayZoomControls = false
        webSettings.builtInZoomControls = false
        /**
         * 文字大小固定为100%，不随系统字体设置缩放
         */
        webSettings.textZoom = 100
        webSettings.loadsImagesAutomatically = true
        mBindingView.webView.loadUrl(url ?: "")
        // Each load is also reported to the tracker with the same URL.
        SensorsDataAutoTrackHelper.loadUrl(mBindingView.webView, url ?: "")
        mBindingView.webView.webViewClient = object : WebViewClient() {
            // Loads every navigation in this WebView and reports it to the tracker. Returning true
            // stops the WebView from loading the URL again itself, and a null view returns false,
            // which leaves the default handling.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                view?.let {
                    val url = request?.url.toString()
                    it.loadUrl(url)
                    SensorsDataAutoTrackHelper.loadUrl(it, url)
                }
                return view != null
            }
        }
        mBindingView.webView.webChromeClient = object : WebChromeClient() {
            // Each received page title replaces the bar's left text, so the bar follows the
            // current page.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                title?.let {
                    mBindingView.navBar.setLeftText(title)
                }
            }
        }
    }

    /**
     * Steps back in web history first, and closes the activity only when there is no history left.
     */
    override fun onBackPressed() {
        if (mBindingView.webView.canGoBack()) {
            mBindingView.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun registerListeners() {
        // Uses the same back behaviour as the system button, then records the click.
        mBindingView.navBar.backView.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * These keys must match the names in the Autowired annotations above.
     */
    companion object {
        /**
         * 页面地址
         */
        const val INTENT_URL = "url"

        /**
         * 标题
         */
        const val INTENT_TITLE = "title"
    }
}
