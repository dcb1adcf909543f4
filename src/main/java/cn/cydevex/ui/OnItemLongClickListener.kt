/*
 * Callback for a long press on a data row. Returning true consumes the press.
 */
package cn.cydevex.ui

import android.view.View

interface OnItemLongClickListener {
    fun onItemLongClick(adapter: BaseListAdapter2<*, *>, v: View, position: Int): Boolean
}
