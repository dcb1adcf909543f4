/*
 * Contract for choosing which splash image or video URL of a SplashModel to use.
 */
package cn.cydevex.splash

import android.graphics.Bitmap

interface ISplashResourceAdapter {
    fun adaptImageUrl(model: SplashModel?): String?
    fun adaptVideoUrl(model: SplashModel?, firstBitmap:Bitmap?, secondBitmap:Bitmap?): String?
}
