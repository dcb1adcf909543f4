/*
 * Binds Poster items into a single list layout and gives each row two data binding variables: the
 * poster and the adapter's click presenter. The layout is chosen once, when the adapter is built,
 * from the UI style.
 */
package com.rendavel.my.adapter

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import com.rendavel.my.BR
import com.rendavel.my.R
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class MyMineAdapter(context: Context?, list: ObservableArrayList<Poster>) :
    MultiTypeAdapter<Poster>(context, list) {
    init {
        // The style flag is read only at construction, so every row of one adapter uses the same
        // layout.
        if (UIStyleController.isStyleTwo) {
            this.registerLayout(0, R.layout.item_my_mine_singapore)
        } else {
            this.registerLayout(0, R.layout.item_my_mine)
        }
    }

    override fun bindItem(
        holder: BindingViewHolder<out ViewDataBinding>,
        poster: Poster?
    ) {
        holder.binding.setVariable(BR.posterId, poster)
        holder.binding.setVariable(BR.presenterId, itemClickPresenter)
    }
}
