/*
 * A notice bar that shows one line of text per Poster in a view flipper, and each line opens its
 * poster's route when tapped. Text size, text color and the two icons are read once from XML
 * attributes in init. The icons are applied in onFinishInflate. setData then rebuilds the rows
 * using the size and color captured earlier. With more than one poster the rows scroll up every
 * five seconds; with an empty list the whole view hides.
 */
package com.obvalia.baselogic.widgets

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.cydevex.ResourcesUtils
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baselogic.databinding.ViewImportantNoticeBinding
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.utils.extension.setLayoutHeight
import kotlin.jvm.JvmOverloads

class ImportantNoticeView @JvmOverloads constructor(
    context: Context, val attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Used whenever the noticeTextColor attribute is absent.
     */
    private val defaultColor = ResourcesUtils.getColor(context, R.color.black)
    private val defaultTextSize = 13
    private val binding: ViewImportantNoticeBinding
    /**
     * Stored as a plain integer and applied in sp units by createItemView, so 13 means 13sp.
     */
    private var textSize = 13
    private var textColor = defaultColor
    /**
     * A value of 0 means no drawable, and onFinishInflate then hides the matching image.
     */
    private var iconRes = 0
    private var rightArrowRes = 0

    init {
        // The layout is attached to this FrameLayout, so the binding's views are children of this
        // view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_important_notice,
            this,
            true
        )
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ImportantNoticeView)
        textSize = array.getInt(R.styleable.ImportantNoticeView_noticeTextSize, defaultTextSize)
        textColor = array.getColor(R.styleable.ImportantNoticeView_noticeTextColor, defaultColor)
        iconRes = array.getResourceId(R.styleable.ImportantNoticeView_noticeIcon, 0)
        rightArrowRes = array.getResourceId(R.styleable.ImportantNoticeView_noticeRightArrow, 0)
        array.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs only after inflation from XML, so a view built in code skips this icon setup.
        binding.ivIcon.setImageResource(iconRes)
        binding.ivRightArrow.setImageResource(rightArrowRes)
        binding.ivIcon.visibility = if (iconRes == 0) View.GONE else View.VISIBLE
        binding.ivRightArrow.visibility = if (rightArrowRes == 0) View.GONE else View.VISIBLE
    }

    private fun createItemView(text: String, route: String?): TextView {
        val view = TextView(context)
        view.gravity = Gravity.CENTER_VERTICAL
        view.maxLines = 1
        view.ellipsize = TextUtils.TruncateAt.END

        val height =
            ResourcesUtils.getDimension(view.context, R.dimen.height_22).toInt()
        view.setLayoutHeight(height)

        view.setTextColor(textColor)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())

        view.text = text
        // A null route leaves the row clickable but doing nothing; a context that is not an
        // Activity is passed on as null.
        view.setOnClickListener {
            route?.run {
                RouterConstants.navigate(view.context as? Activity, this)
            }
        }

        return view
    }

    fun setData(posters: ArrayList<Poster>) {
        if (posters.isEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        // Clearing first keeps repeated setData calls from piling up rows.
        binding.viewFlipper.removeAllViews()
        val size = posters.size
        for (i in 0 until size) {
            binding.viewFlipper.addView(
                createItemView(
                    posters[i].title, posters[i].route
                )
            )
        }

        binding.viewFlipper.setInAnimation(context, R.anim.push_up_in)
        binding.viewFlipper.setOutAnimation(context, R.anim.push_up_out)
        binding.viewFlipper.flipInterval = 5000

        // A single row stays still; stopFlipping also halts a rotation started by an earlier call
        // that had several posters.
        if (posters.size > 1) {
            binding.viewFlipper.startFlipping()
        } else {
            binding.viewFlipper.stopFlipping()
        }
    }
}
