/*
 * Binds a list of certificate or badge images, sizing each square to a third of the container
 * width after two spacing gaps. onBindViewHolder lets the base adapter bind first. It then sets
 * the size and margins and loads the image URL taken from a Badge or TeacherCertification item.
 * bindItem passes the item and the click presenter to the layout's data-binding variables.
 */
package com.rendavel.profile.achievement

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.rendavel.profile.BR
import com.rendavel.profile.R
import com.rendavel.profile.databinding.ViewItemTeacherCertificationBinding
import com.rendavel.profile.operation.TeacherCertification
import com.obvalia.talk.baseservice.badge.Badge
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class TeacherAchieveMentAdapter(
    context: Context,
    list: ObservableArrayList<Any>,
    private val containerWidth: Float
) : MultiTypeAdapter<Any>(context, list) {
    /**
     * Only view type 0 is registered, so every item uses the certification layout.
     */
    init {
        registerLayout(0, R.layout.view_item_teacher_certification)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        val space = ResourcesUtils.getDimension(context, R.dimen.space_5).toInt()
        // Example: containerWidth 330 and space 5 give (330 - 10) / 3 = 106 pixels per side, which
        // leaves room for the two left margins between three images.
        val imageSize = ((containerWidth - 2 * space) / 3).toInt()
        val binding = holder.binding as ViewItemTeacherCertificationBinding
        var layoutParams =
            binding.certificationImage.layoutParams as ViewGroup.MarginLayoutParams?
        val imageUrl: String?
        if (layoutParams == null) {
            layoutParams = ViewGroup.MarginLayoutParams(imageSize, imageSize)
            // The first item gets no left margin. Every later one gets space on its left, so gaps
            // appear only between images.
            if (position == 0) {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
            } else {
                layoutParams.leftMargin = space
                layoutParams.rightMargin = 0
            }
            binding.certificationImage.layoutParams = layoutParams
        } else {
            layoutParams.width = imageSize
            layoutParams.height = imageSize
            if (position == 0) {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
            } else {
                layoutParams.leftMargin = space
                layoutParams.rightMargin = 0
            }
        }
        // Items other than Badge or TeacherCertification yield a null URL.
        imageUrl = if (getItem(position) is Badge) {
            val badge = getItem(position) as Badge
            badge.avatar
        } else if (getItem(position) is TeacherCertification) {
            val certification = getItem(position) as TeacherCertification
            certification.imageUrl
        } else {
            null
        }
        // Reassigning the params makes the view request a new layout, so the size and margins
        // changed in place in the else branch take effect.
        binding.certificationImage.layoutParams = layoutParams
        ImageLoaderImpl.getInstance().displayRoundedBitmap(imageUrl, binding.certificationImage, space)
    }

    /**
     * Sets the info and presenter binding variables that the item layout's expressions read.
     */
    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: Any?) {
        holder.binding.setVariable(BR.info, item)
        holder.binding.setVariable(BR.presenter, itemClickPresenter)
    }
}
