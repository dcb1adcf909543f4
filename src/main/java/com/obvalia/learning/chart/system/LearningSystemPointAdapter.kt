/*
 * Binds intro strings into the two-column point grid of a banner card, using a single layout
 * registered as view type 0.
 */
package com.obvalia.learning.chart.system

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import com.obvalia.learning.chart.BR
import com.obvalia.learning.chart.R
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class LearningSystemPointAdapter(context: Context, list : ObservableArrayList<String>) : MultiTypeAdapter<String>(context, list) {

    init {
        registerLayout(0, R.layout.learning_chart_item_learning_system_point)
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: String?) {
        // Puts the item text and the inherited itemClickPresenter into the layout's binding
        // variables.
        holder.binding.setVariable(BR.contentId, item)
        holder.binding.setVariable(BR.titleId, itemClickPresenter)
    }
}
