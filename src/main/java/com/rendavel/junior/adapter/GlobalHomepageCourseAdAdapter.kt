/*
 * Shows a list of Poster ads, one image per row, and tapping a row opens that poster's route
 * through RouterConstants. Each bind starts an image load. Its callback resizes the image view to
 * the bitmap's proportions, and the bind then rounds the image's corners. bindItem hands the item
 * and the shared click presenter to the layout's data binding.
 */
package com.rendavel.junior.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.rendavel.junior.home.BR
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.ItemJuniorHomepageCourseAdBinding
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class GlobalHomepageCourseAdAdapter(
    context: Context,
    lists: ObservableArrayList<Poster>
) : MultiTypeAdapter<Poster>(context, lists) {

    companion object {
        private const val TYPE_NORMAL = 0

        // Scales the image view height to keep the loaded bitmap's aspect ratio
        private fun adjustImageHeight(
            adapter: GlobalHomepageCourseAdAdapter,
            viewBinding: ViewDataBinding,
            loaded: Boolean,
            bitmap: Bitmap?,
            url: String?
        ) {
            // This runs only after a successful load, so a failed load or a missing bitmap leaves
            // the view height unchanged.
            if (loaded && bitmap != null) {
                val imageHeight: Int = bitmap.height
                val imageWidth: Int = bitmap.width
                val binding = viewBinding as ItemJuniorHomepageCourseAdBinding
                val imageViewWidth: Int = binding.ivCourseAd.measuredWidth
                // A measured width of zero means the view has not been measured yet. Returning
                // here also keeps the division below from dividing by zero.
                if (imageHeight == 0 || imageWidth == 0 || imageViewWidth == 0) {
                    return
                }
                // Integer math truncates: a 1000x500 bitmap in a 300-pixel-wide view gives 500 *
                // 300 / 1000 = 150.
                val targetImageViewHeight =
                    imageHeight * imageViewWidth / imageWidth
                binding.ivCourseAd.layoutParams.height = targetImageViewHeight
            }
        }
    }

    init {
        registerLayout(TYPE_NORMAL, R.layout.item_junior_homepage_course_ad)

        setItemClickPresenter(object : ItemClickPresenter<Poster> {
            override fun onItemClick(v: View, poster: Poster) {
                // The safe cast passes null when the context is not an Activity.
                RouterConstants.navigate(context as? Activity, poster.route)
            }
        })
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        val binding = holder.binding

        if (binding is ItemJuniorHomepageCourseAdBinding) {
            ImageLoaderImpl.getInstance().displayImage(list[position].imageUrl,
                binding.ivCourseAd
            ) { loaded: Boolean, bitmap: Bitmap?, url: String? ->
                adjustImageHeight(
                    this, binding, loaded,
                    bitmap, url
                )
            }

            // The dimension is truncated to whole pixels and used for all four corners.
            val space20px: Int = ResourcesUtils.getDimension(context, R.dimen.space_20).toInt()
            binding.ivCourseAd.setCornerRadius(space20px, space20px, space20px, space20px)
        }
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: Poster?) {
        holder.binding.setVariable(BR.item, item)
        holder.binding.setVariable(BR.presenter, itemClickPresenter)
    }
}
