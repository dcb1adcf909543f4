package com.obvalia.talk.baseui.databinding

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds one item's data binding and passes its root view to RecyclerView.ViewHolder.
 */
class BindingViewHolder<T : ViewDataBinding>(
    val binding: T
) : RecyclerView.ViewHolder(binding.root)
