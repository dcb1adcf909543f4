/*
 * Top bar that inflates its own layout and shows a back button, a title, one or two right images,
 * right text and a badge dot. The constructor inflates the layout and reads XML attributes into
 * fields. onFinishInflate then finds the child views and applies those fields, so setters that use
 * the lateinit views work only after it has run. When immersion is on, the content area grows by
 * the status bar height and is padded down by it.
 */
package com.obvalia.talk.baseui.widgets

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.obvalia.talk.baseui.R
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.AndroidPlatformUtil

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 通用导航
 */
class NavigationBarNew : FrameLayout {
    private lateinit var textPageTitle: TextView
    private lateinit var imgBack: ImageView
    private lateinit var imgRight: ImageView          //右边按钮
    /**
     * Nullable and used only through safe calls, so the right-left setters do nothing when the
     * layout has no such view.
     */
    private var imgRightLeft: ImageView? = null
    private lateinit var imgRightPrompt: ImageView    //右边按钮右上角的提示图标
    private lateinit var textRight: TextView

    private var backImageRes: Int = 0
    private var rightImageRes: Int = 0
    private var rightLeftImageRes: Int = 0
    /**
     * Gates setRightLeftImageResource: while false, any id hides the second right image.
     * setRightLeftImageDrawable ignores this flag.
     */
    private var rightLeftShow: Boolean = false
    private var canBack: Boolean = true
    private var title: String = ""
    private var rightText: String = ""

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
        // Without attributes, every field keeps its default and the status bar adjustment below is
        // skipped.
        if (attrs != null) {
            val ta = getContext().obtainStyledAttributes(attrs, R.styleable.navigationBar)
            canBack = ta.getBoolean(R.styleable.navigationBar_nBarCanBack, true)
            backImageRes = ta.getResourceId(R.styleable.navigationBar_nBarBackImage, 0)
            rightImageRes = ta.getResourceId(R.styleable.navigationBar_nBarRightImage, 0)
            rightLeftImageRes = ta.getResourceId(R.styleable.navigationBar_nBarRightLeftImage, 0)
            rightLeftShow = ta.getBoolean(R.styleable.navigationBar_nBarRightLeftShow, false)
            // Uses an empty string when the attribute is absent or getString yields null.
            title = if (ta.hasValue(R.styleable.navigationBar_nBarTitle)) ta.getString(R.styleable.navigationBar_nBarTitle) ?: "" else ""
            rightText = if (ta.hasValue(R.styleable.navigationBar_nBarRightText)) ta.getString(R.styleable.navigationBar_nBarRightText) ?: "" else ""
            ta.recycle()

            if (ImmersionUtil.isEnabled()) {
                val cl = findViewById<View>(R.id.cl_nav_bar_content)
                // Example: if 44dp converts to 132 px and the status bar is 63 px, the content
                // area becomes 195 px tall with 63 px of top padding. This keeps the controls
                // below the status bar.
                val statusBarHeight = AndroidPlatformUtil.getStatusBarHeight(context)
                if (cl.layoutParams != null) {
                    cl.layoutParams.height = AutoSizeUtils.dp2px(context, 44f) + statusBarHeight
                    cl.setPadding(0, statusBarHeight, 0, 0)
                }
            }
        }
    }


    private fun initView() {
        // Attaches the layout's children to this bar, which is why the constructor can already
        // find cl_nav_bar_content.
        LayoutInflater.from(context).inflate(R.layout.base_view_navigation_bar_new, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textPageTitle = findViewById(R.id.text_page_title)
        imgBack = findViewById(R.id.img_back)
        imgRight = findViewById(R.id.img_right)
        imgRightLeft = findViewById(R.id.img_right_left)
        imgRightPrompt = findViewById(R.id.img_right_prompt)
        textRight = findViewById(R.id.text_right)
        // Default back action, replaced by setBackViewClickListener. It acts only when the context
        // is itself an Activity; with any other context the tap does nothing.
        imgBack.setOnClickListener { v: View ->
            if (context is Activity) {
                val activity = context as Activity
                AndroidPlatformUtil.hideSoftInput(activity)
                if (!activity.isFinishing) {
                    activity.onBackPressed()
                }
            }
        }
        // Applies the values read in the constructor. An id of 0 clears the right image, and
        // hiding the back view clears its image.
        setBackViewVisible(canBack)
        setRightImageResource(rightImageRes)
        setRightLeftImageResource(rightLeftImageRes)

        if (backImageRes > 0) {
            setBackImageResource(backImageRes)
        }

        setRightText(rightText)
        setTitle(title)

    }

    fun setTitle(title: String?) {
        textPageTitle.text = title
    }

    fun setRightText(text: String?) {
        textRight.text = text
    }

    fun setOnRightTextClick(onclick: OnClickListener) {
        textRight.setOnClickListener(onclick)
    }

    fun setTitleTextColor(@ColorInt color: Int) {
        textPageTitle.setTextColor(color)
    }

    fun setRightTextSize(size: Float) {
        textRight.textSize = size
    }

    fun setTitleTextSize(size: Float) {
        // Sets the paint size in raw pixels, whereas setRightTextSize goes through
        // TextView.textSize, which is in sp.
        textPageTitle.paint.textSize = size
    }

    fun setRightImageDrawable(drawable: Drawable) {
        imgRight.setImageDrawable(drawable)
    }

    fun setRightLeftImageDrawable(rightLeftImg: Drawable?) {
        if (rightLeftImg != null) {
            imgRightLeft?.visibility = View.VISIBLE
            imgRightLeft?.setImageDrawable(rightLeftImg)
        } else {
            imgRightLeft?.visibility = View.GONE
        }
    }

    fun setRightLeftImageResource(resId: Int) {
        // Unlike setRightLeftImageDrawable, this hides the view while rightLeftShow is false.
        if (rightLeftShow && resId != 0) {
            imgRightLeft?.visibility = View.VISIBLE
            imgRightLeft?.setImageResource(resId)
        } else {
            imgRightLeft?.visibility = View.GONE
        }
    }

    fun setBackImageResource(backImg: Int) {
        imgBack.setImageResource(backImg)
    }

    fun setBackImageDrawable(drawable: Drawable) {
        imgBack.setImageDrawable(drawable)
    }

    fun setRightTextDrawable(drawable: Drawable?) {
        // Places the drawable at the text's start edge; null removes it.
        textRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    fun setRightImageResource(res: Int) {
        imgRight.setImageResource(res)
    }

    //右上角有提示，显示小圆点
    fun setRightPromptVisible(visible: Boolean) {
        // INVISIBLE keeps the dot's space, so the layout does not shift.
        imgRightPrompt.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    //右边文本
    fun setRightTextColor(color: Int) {
        textRight.setTextColor(color)
    }

    fun setOnRightImageClick(onclick: OnClickListener) {
        imgRight.setOnClickListener(onclick)
    }

    fun setOnRightLeftImageClick(onclick: OnClickListener) {
        imgRightLeft?.setOnClickListener(onclick)
    }

    fun setBackViewClickListener(clickListener: OnClickListener) {
        // Replaces the default back handling set in onFinishInflate.
        imgBack.setOnClickListener(clickListener)
    }

    fun setRightTextBackground(@DrawableRes res: Int) {
        textRight.setBackgroundResource(res)
    }

    /*
     * 设置返回按钮是否显示
     */
    fun setBackViewVisible(visible: Boolean) {
        // Centers the title when the back button shows and start-aligns it otherwise. Hiding uses
        // INVISIBLE and also clears the image, so showing the button again needs a new back image.
        if (visible) {
            imgBack.visibility = VISIBLE
            textPageTitle.gravity = Gravity.CENTER
        } else {
            imgBack.visibility = INVISIBLE
            textPageTitle.gravity = Gravity.START
            imgBack.setImageResource(0)
        }
    }

    fun getRightView(): View {
        return imgRight
    }

    /** Same as setRightPromptVisible: the dot on the right button. */
    fun setRightBadgeVisible(visible: Boolean) {
        setRightPromptVisible(visible)
    }

    /** Taps on the right button. */
    fun setOnRightViewClickListener(onclick: OnClickListener) {
        imgRight.setOnClickListener(onclick)
    }

    fun isBackViewVisible(): Boolean {
        return imgBack.visibility == VISIBLE
    }
}
