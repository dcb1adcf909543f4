/*
 * Data binding adapters and a Lottie helper for layouts. Image URLs go to the shared web image
 * loader, data values go into a BaseDataView's bindingData, margins are converted from dp, and a
 * boolean maps to VISIBLE or GONE. playLottie plays an animation from a locally cached JSON file
 * when one exists, and otherwise loads it from the network.
 */
package com.obvalia.talk.baseui.ext

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import cn.cydevex.util.DiskLruCacheUtil
import cn.cydevex.webimage.ImageLoaderImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.obvalia.talk.baseui.widgets.BaseDataView
import com.obvalia.utils.FileEx
import com.obvalia.utils.LogEx
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 加载网络图片
 * */
@BindingAdapter("imageUrl", requireAll = false)
fun loadImage(imageView: ImageView, url: String?) {
    // A null url leaves whatever image the view already shows.
    url ?: return
    ImageLoaderImpl.getInstance().displayImage(url, imageView)
}

@BindingAdapter("data")
fun bindData(view: BaseDataView, data: Any?) {
    view.bindingData.setValue(data)
}

@BindingAdapter("topMargin", requireAll = true)
fun setTopMargin(view: View, topMargin: Int) {
    // The cast throws if the view's layout params are not MarginLayoutParams, so use this
    // attribute only inside such parents.
    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.topMargin = AutoSizeUtils.dp2px(view.context, topMargin.toFloat())
    // Assigning the params back makes the view request a new layout, so the margin takes effect.
    view.layoutParams = layoutParams
}
fun LottieAnimationView.playLottie(url: String){
    // Only exceptions thrown synchronously are caught here; listener callbacks run later, outside
    // this try.
    try {
        val file = DiskLruCacheUtil.getInstance().getCachedFile(url)
        if (file != null && file.exists()) {
            setAnimationFromJson(FileEx.readFileText(file, "UTF-8"))
            playAnimation()
            // The cached file is removed after it is read, so the next call with this url takes
            // the network branch, whose prefetch may cache it again.
            FileEx.deleteFile(file.absolutePath)
        } else {
            LottieCompositionFactory.fromUrl(context, url)
                    .addListener {lottieComposition: LottieComposition? ->
                        lottieComposition?.let {composition->
                            this@playLottie.setComposition(composition)
                            this@playLottie.playAnimation()
                            DiskLruCacheUtil.getInstance().prefetch(url)
                        }
                    }
                    .addFailureListener {
                        LogEx.error("lottie:load fail")
                    }
        }
    } catch (t: Exception) {
        LogEx.error("lottie:Exception：${t.message}")
    }
}

@BindingAdapter("imageRes", requireAll = true)
fun setImageRes(view: ImageView, resId: Int) {
    view.setImageResource(resId)
}

@BindingAdapter("visible", requireAll = true)
fun setVisible(view: View, visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
