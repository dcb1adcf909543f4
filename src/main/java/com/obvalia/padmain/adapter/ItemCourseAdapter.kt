/*
 * Renders the steps of one course card as a chain of cards joined by connector lines, each themed
 * by the adapter's colour string and styled by the step's type. onBindViewHolder does all the
 * binding itself. It picks an ItemDescriptor for the theme, draws the lines above and below each
 * card and loads the icon. It then sets the background, circle icon, tick and hand animation per
 * type. Clicks on types 1 to 3 go through onCardClick, which reports an analytics event and hands
 * the route either to enterClass or to the click listener.
 */
package com.obvalia.padmain.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.padmain.R
import com.obvalia.padmain.bean.CoursecardsBean
import com.obvalia.padmain.databinding.ItemItemCourseBinding
import com.obvalia.padmain.listeners.AdapterHalfClickListener
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class ItemCourseAdapter(context: Context?,
    private val colorString: String,
    private val selectedColor: Int,
    list: ObservableArrayList<CoursecardsBean.StepsBean>,
    private val clickListener: AdapterHalfClickListener?,
    private val enterClass: (String) -> Unit): MultiTypeAdapter<CoursecardsBean.StepsBean>(context, list) {

    /**
     * Empty, because the onBindViewHolder override below does not call it, so all binding happens
     * there.
     */
    override fun bindItem(holder:BindingViewHolder<out ViewDataBinding>, item: CoursecardsBean.StepsBean?) {
    }

    // The title colours from the layout, taken from the first freshly inflated holder.
    private var titleColors: ColorStateList? = null

    init {
        registerLayout(0, R.layout.item_item_course)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        val binding = holder.binding
        val item = getItem(position)
        if (binding is ItemItemCourseBinding && item != null) {
            context?.apply {
                // Only the two exact strings below select their own theme. Any other value,
                // including the same hex in another letter case, falls back to the last
                // descriptor.
                var itemDescriptor: ItemDescriptor = when(colorString) {
                    "#96DA14" -> ItemDescriptor(Color.parseColor("#EAF7D1"),
                        R.mipmap.icon_item_item_course_sel2,
                        R.mipmap.icon_item_item_course_unsel2,
                        R.mipmap.icon_item_item_course_finish_dui2)
                    "#FF9B37" -> ItemDescriptor(Color.parseColor("#FFECD9"),
                        R.mipmap.icon_item_item_course_sel3,
                        R.mipmap.icon_item_item_course_unsel3,
                        R.mipmap.icon_item_item_course_finish_dui3)
                    else -> ItemDescriptor(Color.parseColor("#D7F5FF"),
                        R.mipmap.icon_item_item_course_sel,
                        R.mipmap.icon_item_item_course_unsel,
                        R.mipmap.icon_item_item_course_finish_dui)
                }

                val topBackground = GradientDrawable()
                val bottomBackground = GradientDrawable()
                val floatArrayRadius = this.resources.getDimension(R.dimen.space_2)
                // GradientDrawable.cornerRadii takes x/y pairs for top-left, top-right,
                // bottom-right and bottom-left. So the top line rounds only its bottom corners and
                // the bottom line only its top corners.
                val topLineRadii = floatArrayOf(0f, 0f, 0f, 0f, floatArrayRadius, floatArrayRadius, floatArrayRadius, floatArrayRadius)
                val bottomLineRadii = floatArrayOf(floatArrayRadius, floatArrayRadius, floatArrayRadius, floatArrayRadius, 0f, 0f, 0f, 0f)
                topBackground.cornerRadii = topLineRadii
                topBackground.setColor(itemDescriptor.lineColor)
                bottomBackground.cornerRadii = bottomLineRadii
                bottomBackground.setColor(itemDescriptor.lineColor)

                binding.topLine.background = topBackground
                binding.bottomLine.background = bottomBackground
                // Both lines are made visible first because a recycled holder may still have one
                // hidden from an earlier position.
                binding.topLine.visibility = View.VISIBLE
                binding.bottomLine.visibility = View.VISIBLE
                // With three steps, position 0 shows only its bottom line, position 2 only its top
                // line, and position 1 both, so lines appear only between cards.
                if (position == 0) {
                    binding.topLine.visibility = View.GONE
                }
                if (position == itemCount - 1) {
                    binding.bottomLine.visibility = View.GONE
                }
                // Type 0 steps show grayIcon, and every other type shows icon.
                if (item.type == 0) {
                    ImageLoaderImpl.getInstance().displayImage(item.grayIcon, binding.iconIv)
                } else {
                    ImageLoaderImpl.getInstance().displayImage(item.icon,binding.iconIv)
                }
                binding.titleTv.text = item.title
                // Reapplying the cached layout colours means a recycled holder does not keep the
                // grey that type 0 sets below.
                val layoutTitleColors = titleColors ?: binding.titleTv.textColors.also { titleColors = it }
                binding.titleTv.setTextColor(layoutTitleColors)
                val type = item.type
                // This drawable is built on every bind but is only used as the background in types
                // 1 and 3.
                val selectedBackground = GradientDrawable()
                selectedBackground.cornerRadius = this@apply.resources.getDimension(R.dimen.space_12)
                selectedBackground.setColor(selectedColor)
                when(type) {
                    0 -> {
                          binding.bgLayout.setBackgroundResource(R.drawable.bg_corner_white_12)
                          binding.selIv.setImageResource(itemDescriptor.circleMipmapUnsel)
                          binding.titleTv.setTextColor(ResourcesUtils.getColor(this@apply, R.color.c_999999))
                          binding.duiView.visibility = View.GONE
                          binding.handLottieView.visibility = View.GONE
                          // A no-op listener replaces any click handler left on a recycled view,
                          // so type 0 cards do nothing when tapped.
                          binding.bgLayout.setOnClickListener {
                          }
                    }
                    1 -> {
                        selectedBackground.setColor(selectedColor)
                        binding.bgLayout.background = selectedBackground
                        binding.selIv.setImageResource(itemDescriptor.circleMipmapUnsel)
                        binding.titleTv.isSelected = true
                        binding.duiView.visibility = View.GONE
                        binding.handLottieView.visibility = View.GONE

                        binding.bgLayout.setOnClickListener {
                            onCardClick(item)
                        }
                    }
                    // Type 2 keeps the white background but shows the selected circle and the
                    // theme's tick drawable.
                    2 -> {
                        binding.bgLayout.setBackgroundResource(R.drawable.bg_corner_white_12)
                        binding.selIv.setImageResource(itemDescriptor.circleMipmapsel)
                        binding.titleTv.isSelected = false
                        binding.duiView.visibility = View.VISIBLE
                        binding.handLottieView.visibility = View.GONE
                        binding.duiView.setBackgroundResource(itemDescriptor.duiMipmap)

                        binding.bgLayout.setOnClickListener {
                            onCardClick(item)
                        }
                    }
                    // Same as type 1, except that the hand animation view is shown.
                    3 -> {
                        selectedBackground.setColor(selectedColor)
                        binding.bgLayout.background = selectedBackground
                        binding.selIv.setImageResource(itemDescriptor.circleMipmapUnsel)
                        binding.titleTv.isSelected = true
                        binding.duiView.visibility = View.GONE
                        binding.handLottieView.visibility = View.VISIBLE

                        binding.bgLayout.setOnClickListener {
                            onCardClick(item)
                        }
                    }
                    else -> {}
                }
                // This runs on every bind, so a card scrolled back into view reports its display
                // event again.
                UMAnalyticsHelper.reportEventWithTag(this, "Pad", "pad-卡片-" + item.title + "展示")
            }
        }
    }
    
    // Classroom cards go to enterClass, all others to the click listener
    private fun onCardClick(item: CoursecardsBean.StepsBean) {
        // The click event is reported before either route is taken.
        UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-卡片-" + item.title + "点击")
        if (item.route.contains("classroom") || TextUtils.equals(item.title,"进入教室")) {
            enterClass?.invoke(item.route)
        } else {
            // This path passes an empty tag string, unlike the showtext-based tags of the other
            // adapters.
            clickListener?.onHalfClick(item.route, Param(), "")
        }
    }
}
