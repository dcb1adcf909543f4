/*
 * Callback for a click on a list item, given the clicked view and that item.
 */
package com.obvalia.talk.baseui.databinding

import android.view.View

interface ItemClickPresenter<in T> {

    fun onItemClick(view: View, item: T)

}
