/*
 * Callback for a tap on a data row. The position excludes the header row.
 */
package cn.cydevex.ui

import android.view.View

interface OnItemClickListener {
    fun onItemClick(adapter: BaseListAdapter2<*, *>, v: View, position: Int)
}
