/*
 * Binds share items into a single item_share layout, filling each cell's label and icon and
 * forwarding clicks to the adapter's itemClickPresenter. On tablets it also widens icon and title
 * margins. In landscape it sets each cell's width to an equal share of the screen's long side,
 * computed once at construction.
 */
package com.obvalia.baselogic.share

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.util.AndroidPlatformUtil
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baselogic.databinding.ItemShareBinding
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class ShareAdapter(context: Context, list:ObservableArrayList<ViewModuleShare.Item>):
        MultiTypeAdapter<ViewModuleShare.Item>(context, list) {

    /**
     * Cell width in px used only for tablet landscape. It is computed once, so it does not follow
     * later changes to the list size.
     */
    private var itemWidth: Int = 0

    init {
        // Divides by the item count, using 1 for an empty list to avoid division by zero. For
        // example, a 2000 px long side with 5 items gives 400 px per cell.
        itemWidth = AndroidPlatformUtil.getScreenLongSide(context) / if (0 == list.size) 1 else list.size
        // Only view type 0 is registered, so every item inflates item_share.
        registerLayout(0, R.layout.item_share)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        holder.apply {
            val dataBinding = binding as ItemShareBinding
            dataBinding.tvShareTitle.text = (getItem(position) as ViewModuleShare.Item).label
            dataBinding.ivShareIcon.setImageResource((getItem(position) as ViewModuleShare.Item).iconResId)
            // The listener uses the position captured at bind time. If itemClickPresenter is null,
            // a tap does nothing.
            dataBinding.root.setOnClickListener(View.OnClickListener {
                itemClickPresenter?.apply {
                    onItemClick(dataBinding.root, getItem(position) as ViewModuleShare.Item)
                }
            })
            // Margins are changed only on tablets; on other devices the layout's own values stay.
            if (AndroidPlatformUtil.isTablet(context)) {
                dataBinding.ivShareIcon.layoutParams.apply {
                    (this as ViewGroup.MarginLayoutParams).topMargin = AndroidPlatformUtil.dp2px(18f, context)
                }
                dataBinding.tvShareTitle.layoutParams.apply {
                    (this as ViewGroup.MarginLayoutParams).let {
                        it.topMargin = AndroidPlatformUtil.dp2px(20f, context)
                        it.bottomMargin = AndroidPlatformUtil.dp2px(18f, context)
                    }
                }
                // In tablet landscape ShareDialog uses a horizontal row instead of a grid, so each
                // cell gets the precomputed itemWidth.
                if (!AndroidPlatformUtil.isPortrait(context)) {
                    (dataBinding.root.layoutParams as ViewGroup.MarginLayoutParams).width = itemWidth
                }
            }
        }
    }

    /**
     * Left empty because all binding happens in onBindViewHolder.
     */
    override fun bindItem(
            holder: BindingViewHolder<out ViewDataBinding>,
            item: ViewModuleShare.Item?
    ) {

    }
}
