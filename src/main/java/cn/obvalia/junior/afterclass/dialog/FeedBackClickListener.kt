/*
 * Records choice 1 in a shared integer reference, puts a fixed string into a text view, and marks
 * only the first of five image views as selected. Each click goes through a private top-level
 * function, and the code holding indexRef reads the stored choice after the click.
 */
package cn.obvalia.junior.afterclass.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obvalia.junior.afterclass.R
import kotlin.jvm.internal.Ref

class FeedBackClickListener(
    val indexRef: Ref.IntRef,
    val contentView: TextView,
    val activity: Activity,
    val imageView1: ImageView,
    val imageView2: ImageView,
    val imgOneStar: ImageView,
    val imgTwoStar: ImageView,
    val imageView5: ImageView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        applyOneStar(indexRef, contentView, activity, imageView1, imageView2, imgOneStar, imgTwoStar, imageView5, v)
    }
}

private fun applyOneStar(
    indexRef: Ref.IntRef,
    contentView: TextView,
    activity: Activity,
    imageView1: ImageView,
    imageView2: ImageView,
    imgOneStar: ImageView,
    imgTwoStar: ImageView,
    imageView5: ImageView,
    v: View?
) {
    // The Ref is shared with whoever built this listener, so they see 1 after the click; repeated
    // clicks store the same value and select the same view.
    indexRef.element = 1
    contentView.text = activity.getString(R.string.live_class_live_end_deal_with_it)
    imageView1.isSelected = true
    imageView2.isSelected = false
    imgOneStar.isSelected = false
    imgTwoStar.isSelected = false
    imageView5.isSelected = false
}
