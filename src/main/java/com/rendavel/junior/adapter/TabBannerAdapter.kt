/*
 * Adapts a list of Poster items into banner rows with a single view type, picking one of two row
 * layouts once at construction from the UI style. Each bind puts the poster and the click
 * presenter into the row's data binding.
 */
package com.rendavel.junior.adapter

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import com.rendavel.junior.home.BR
import com.rendavel.junior.home.R
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class TabBannerAdapter(
    context: Context,
    list: ObservableArrayList<Poster>,
    presenter: ItemClickPresenter<Poster>,
) :
    MultiTypeAdapter<Poster>(context, list) {

    private val posterClickPresenter: ItemClickPresenter<Poster>

    init {
        posterClickPresenter = presenter
        // Checked only at construction; both branches register view type 0, so a later style
        // change keeps the chosen layout.
        if (UIStyleController.isStyleOne()) {
            registerLayout(0, R.layout.junior_home_item_tab_banner_global)
        } else {
            registerLayout(0, R.layout.junior_home_item_tab_banner)
        }
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: Poster?) {
        holder.binding.setVariable(BR.poster, item)
        setItemClickPresenter(posterClickPresenter)
        holder.binding.setVariable(BR.itemClickPresenter, itemClickPresenter)
    }
}
