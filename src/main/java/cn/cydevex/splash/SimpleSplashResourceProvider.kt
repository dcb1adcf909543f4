/*
 * Chooses between the normal and tablet variants of a splash image or video by picking whichever
 * has an aspect ratio closer to the screen's. For images, each URL is looked up through the
 * picture manager, and only pictures already downloaded to a local path are considered. When both
 * are available, their stored files are measured and compared. For videos, the caller supplies two
 * bitmaps, one per variant, and their ratios are compared the same way through findNiceRatio.
 */
package cn.cydevex.splash

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import cn.cydevex.util.AndroidPlatformUtil
import com.obvalia.image.Picture
import com.obvalia.image.PictureImpl
import com.obvalia.image.PictureManagerImpl
import com.obvalia.utils.extension.screenHeight
import com.obvalia.utils.extension.screenWidth

class SimpleSplashResourceProvider(val context: Context) : ISplashResourceAdapter {

    val isOver7d5InchDevice: Boolean = AndroidPlatformUtil.isTablet(context)
    /**
     * Width over height, computed once when the provider is constructed; a later rotation does not
     * change it. For example, 1080 x 1920 gives 0.5625.
     */
    val ratioDevice: Float = context.screenWidth().toFloat() / context.screenHeight()

    // / 返回设备是否是横屏状态
    val horizontalScreen: Boolean
        get() {
            val orientation = context.resources.configuration.orientation
            return orientation == Configuration.ORIENTATION_LANDSCAPE
        }

    override fun adaptImageUrl(model: SplashModel?): String? {
        if (model == null) return null
        val picOther = getPicture(model.image_url)
        val picIPad = getPicture(model.image_url_ipad)

        // Only downloaded pictures count, so a URL that is set but not yet fetched is treated like
        // a missing one.
        if (!picAvailable(picOther) && !picAvailable(picIPad)) {
            return null
        }
        if (!picAvailable(picOther) && picAvailable(picIPad)) {
            return model.image_url_ipad
        } else if (picAvailable(picOther) && !picAvailable(picIPad)) {
            return model.image_url
        } else {
            // 找合适的比例的图片
            val result = computeResult(picOther!!, picIPad!!)
            return if (result == 0) {
                model.image_url
            } else {
                model.image_url_ipad
            }
        }
    }

    /**
     * Returns 0 when the normal image's ratio is closer to the device ratio, and 1 otherwise,
     * which makes adaptImageUrl pick image_url_ipad.
     */
    private fun computeResult(picOther: Picture, picIPad: Picture): Int {
        val whOther = getBitmapWH(picOther.localPath!!)
        val whIPad = getBitmapWH(picIPad.localPath!!)

        val ratiosAdapt = whOther.first / whOther.second.toFloat()
        val ratiosIPad = whIPad.first / whIPad.second.toFloat()

        return findNiceRatio(ratiosAdapt, ratiosIPad, ratioDevice)
    }

    /**
     * inJustDecodeBounds reads only the image header and allocates no pixels. For a file that
     * cannot be decoded, BitmapFactory reports -1 for both sides.
     */
    fun getBitmapWH(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return Pair(options.outWidth, options.outHeight)
    }

    /**
     * TextUtils.isEmpty also covers null, so a blank URL never reaches the picture manager.
     */
    private fun getPicture(url: String): Picture? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        return PictureManagerImpl.instance().getPicture(context.applicationContext, PictureImpl.Type.kOrdinaryUri, url)
    }

    override fun adaptVideoUrl(model: SplashModel?, firstBitmap: Bitmap?, secondBitmap: Bitmap?): String? {
        if (model == null) return null
        // firstBitmap stands for video_url and secondBitmap for video_url_ipad. If either bitmap
        // is missing, the result falls back to video_url_ipad whatever video_url holds.
        if (firstBitmap != null && secondBitmap != null) {
            val result: Int = findNiceRatio(firstBitmap.width.toFloat() / firstBitmap.height, secondBitmap.width.toFloat() / secondBitmap.height, ratioDevice)
            return if (result == 0) {
                model.video_url
            } else {
                model.video_url_ipad
            }
        }
        return model.video_url_ipad
    }

    /**
     * A picture counts as usable only if it has both a local path and the downloaded flag.
     */
    fun picAvailable(picture: Picture?): Boolean {
        if (null == picture) return false
        return null != picture.localPath && picture.isDownloaded
    }

    /**
     * Returns 0 only if ratio is strictly closer to deviceRatio, so ties go to 1. For example,
     * with device 0.5625 and candidates 0.5625 and 0.75, the result is 0.
     */
    fun findNiceRatio(ratio: Float, otherRatio: Float, deviceRatio: Float): Int {
        val result: Int = if (Math.abs(deviceRatio - ratio) < Math.abs(deviceRatio - otherRatio)) {
            0
        } else {
            1
        }
        return result
    }
}
