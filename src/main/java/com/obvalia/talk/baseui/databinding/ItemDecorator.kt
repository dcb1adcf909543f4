/*
 * Callback that gets a bound holder together with its position and view type.
 */
package com.obvalia.talk.baseui.databinding

import androidx.databinding.ViewDataBinding

fun interface ItemDecorator {

    fun onDecorate(holder: BindingViewHolder<out ViewDataBinding>, pos: Int, viewType: Int)

}
