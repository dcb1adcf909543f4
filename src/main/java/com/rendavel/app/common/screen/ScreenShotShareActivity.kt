/*
 * Shows a shareable image made from a saved screenshot plus a mini-program QR code, and lets the
 * user send it to WeChat chat or Moments. initData injects the router arguments and decodes the
 * screenshot into screenShotBitmap. initData must succeed before initViews runs, because both
 * bitmap builders dereference that field with !!. initViews picks the portrait or landscape
 * layout, renders it off-screen into one bitmap, displays it, and passes it to ViewModuleShare
 * along with a suffixed local save path. The listeners in registerListeners share through that
 * module and then finish the activity.
 */
package com.rendavel.app.common.screen

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import cn.cydevex.webimage.ImageLoaderImpl
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.app.common.R
import com.rendavel.app.common.databinding.BaseActivityScreenShotBinding
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.data.SocialConfig
import com.obvalia.image.Util
import com.obvalia.talk.baseservice.util.BitmapUtils
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import java.io.File
import kotlin.jvm.JvmField
import me.jessyan.autosize.internal.CustomAdapt
import me.jessyan.autosize.utils.AutoSizeUtils

@Route(path = "/app_common/activity/screen/shot", name = "截屏分享操作")
class ScreenShotShareActivity : BaseBindingActivity<RendaVelViewModel, BaseActivityScreenShotBinding>(), CustomAdapt {

    /**
     * Required: initData returns false when this is empty or when the file does not exist.
     */
    @JvmField
    @Autowired(name = "filepath", desc = "截屏文件存储路径，必填")
    var screenShotFilePath: String = ""

    /**
     * Inserted as "_" plus this value into the local image path in initViews. An empty value still
     * inserts a lone underscore.
     */
    @JvmField
    @Autowired(name = "generate_suffix", desc = "保存图片在文件名结尾加标记，默认值为空，不保存图片")
    var generateSuffix: String = ""

    /**
     * Required by initData. The QR bitmap is decoded from the path that ImageLoaderImpl reports
     * for this url in its cache.
     */
    @JvmField
    @Autowired(desc = "小程序二维码图片url")
    var qrCodeUrl:String = ""

    /**
     * Created in initViews. The listeners call it through a safe call, so a tap before it exists
     * only finishes the page.
     */
    private var shareModule: ViewModuleShare? = null

    /**
     * Set only by initData after a non-null decode.
     */
    private var screenShotBitmap: Bitmap? = null

    private fun isLandscape(): Boolean {
        val orientation = this.resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Inflates the portrait layout with no parent, fills in the QR code and the screenshot, then
     * renders the container at a fixed 375 dp width. The height keeps the screenshot's aspect
     * ratio with integer math. For example, if 375 dp is 1125 px and the shot is 1080x2340, the
     * height is 1125*2340/1080 = 2437 px.
     */
    @SuppressLint("InflateParams")
    private fun createPortraitShareBitmap(): Bitmap {
        val containerView = LayoutInflater.from(this).inflate(R.layout.base_view_screen_shot_bottom, null, false)

        val ivQRCode = containerView.findViewById<ImageView>(R.id.imgQRCode)
        val qrCodePath = ImageLoaderImpl.getInstance().getCachePath(qrCodeUrl)
        val qrBitmap = Util.decodeBitmap(qrCodePath, 0)
        ivQRCode.setImageBitmap(qrBitmap)


        val screenShotHeight = screenShotBitmap!!.height
        val screenShotWidth = screenShotBitmap!!.width

        val designWidth = AutoSizeUtils.dp2px(this, 375F)
        val designHeight = designWidth * screenShotHeight / screenShotWidth

        val ivScreenShot = containerView.findViewById<ImageView>(R.id.imgScreenShot)
        // The safe call skips resizing when the view has no layout params.
        ivScreenShot.layoutParams?.let {
            it.width = designWidth
            it.height = designHeight
        }
        ivScreenShot.setImageBitmap(screenShotBitmap)
        val containerLayout = containerView.findViewById<View>(R.id.flShareImageContainer)
        // Renders the container off-screen at the computed design size.
        return BitmapUtils.captureView(containerLayout, designWidth, designHeight, 0)
    }

    /**
     * Same steps and size math as the portrait builder; only the layout resource differs.
     */
    @SuppressLint("InflateParams")
    private fun createLandscapeShareBitmap(): Bitmap {
        val containerView = LayoutInflater.from(this).inflate(R.layout.base_view_screen_shot_bottom_horizontal, null, false)

        val ivQRCode = containerView.findViewById<ImageView>(R.id.imgQRCode)
        val qrCodePath = ImageLoaderImpl.getInstance().getCachePath(qrCodeUrl)
        val qrBitmap = Util.decodeBitmap(qrCodePath, 0)
        ivQRCode.setImageBitmap(qrBitmap)

        val screenShotHeight = screenShotBitmap!!.height
        val screenShotWidth = screenShotBitmap!!.width

        val designWidth = AutoSizeUtils.dp2px(this, 375F)
        val designHeight = designWidth * screenShotHeight / screenShotWidth

        val ivScreenShot = containerView.findViewById<ImageView>(R.id.imgScreenShot)
        ivScreenShot.layoutParams?.let {
            it.width = designWidth
            it.height = designHeight
        }
        ivScreenShot.setImageBitmap(screenShotBitmap)
        val containerLayout = containerView.findViewById<View>(R.id.flShareImageContainer)
        return BitmapUtils.captureView(containerLayout, designWidth, designHeight, 0)
    }

    /**
     * Delegates to the overrides below: a 375 dp base, scaled by width except when
     * isScreenLandscape reports true.
     */
    override fun checkIsBaseOnWidth(): Boolean {
        return isBaseOnWidth()
    }

    override fun getBaseSizeInDP(): Float {
        return getSizeInDp()
    }

    override fun getLayoutResId(): Int {
        return R.layout.base_activity_screen_shot
    }

    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)

        if (TextUtils.isEmpty(screenShotFilePath) || TextUtils.isEmpty(qrCodeUrl)) {
            return false
        }

        if (!File(screenShotFilePath).exists()) {
            return false
        }

        val bitmap = Util.decodeBitmap(screenShotFilePath, 0)
        this.screenShotBitmap = bitmap ?: return false

        return true
    }

    override fun initViews() {
        // Orientation is read from the configuration current when initViews runs.
        val bitmap = if (isLandscape()) {
            createLandscapeShareBitmap()
        } else {
            createPortraitShareBitmap()
        }


        mBindingView.imgShare.setImageBitmap(bitmap)
        mBindingView.imgShare.setImageBitmap(bitmap)

        // Only the composed bitmap is given as share content.
        shareModule = ViewModuleShare(this, ViewModuleShare.WXMediaType.kImage).apply {
            setShareContent("", "", "", bitmap, "")
        }

        // The suffix goes before the file name's extension, or at the end when there is none;
        // e.g. "/a/shot.png" with suffix "x"
        // becomes "/a/shot_x.png".
        val insertIdx = screenShotFilePath.lastIndexOf(".")
                .takeIf { it > screenShotFilePath.lastIndexOf("/") } ?: screenShotFilePath.length
        // For example, "/a/shot" with suffix "x" becomes "/a/shot_x". In "/a.b/shot", the dot is
        // ignored because it sits before the last slash.
        var localImagePath = StringBuilder(screenShotFilePath)
                .insert(insertIdx, "_$generateSuffix").toString()
        shareModule?.setLocalImagePath(localImagePath)

    }

    override fun isBaseOnWidth(): Boolean {
        return !isScreenLandscape()
    }

    override fun onScreenShot(path: String?, generateSuffix: String, qrCodeUrl: String) {
        // Screenshots taken on this page are ignored.
    }

    /**
     * Each share button sends through the module built in initViews and then closes the page;
     * close only finishes.
     */
    override fun registerListeners() {
        mBindingView.shareWeChat.setOnClickListener {
            shareModule?.shareToPlatform(SocialConfig.SocialType.kWeiXin)
            finish()
        }

        mBindingView.shareWeChat.setOnClickListener {
            shareModule?.shareToPlatform(SocialConfig.SocialType.kWeiXin)
            finish()
        }

        mBindingView.shareMoments.setOnClickListener {
            shareModule?.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle)
            finish()
        }
        mBindingView.shareMoments.setOnClickListener {
            shareModule?.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle)
            finish()
        }
        mBindingView.close.setOnClickListener {
            finish()
        }

        mBindingView.close.setOnClickListener {
            finish()
        }
    }

    /**
     * Matches the 375 dp width used for the composed image.
     */
    override fun getSizeInDp(): Float {
        return 375F
    }

}
