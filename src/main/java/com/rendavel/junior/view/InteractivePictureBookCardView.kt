package com.rendavel.junior.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.cydevex.webimage.ImageLoaderImpl
import com.rendavel.junior.home.R

/**
 * The card of the kid's interactive picture books: the book's picture and a title line
 * (R.id.text_title, e.g. how many cards are left), opening the books when tapped.
 */
class InteractivePictureBookCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val avatarView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (48 * resources.displayMetrics.density).toInt()
        avatarView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(avatarView, LayoutParams(size, size))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout may give the title line itself; otherwise the card makes one.
        if (findViewById<TextView>(R.id.text_title) == null) {
            val title = TextView(context)
            title.id = R.id.text_title
            addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** Shows the picture at url; an empty url keeps the current one. */
    fun setAvatar(url: String?) {
        if (url.isNullOrEmpty()) return
        ImageLoaderImpl.getInstance().displayImage(url, avatarView)
    }
}
