/*
 * RecyclerView adapter over a BaseList that wraps the data rows with an optional header row,
 * footer row and empty-state row. Each of these is a single container layout that can hold any
 * number of added views. Normally the rows run header, one row per data item, then footer. When
 * the list is empty and an empty view is set, only the header, empty and footer rows appear. The
 * adapter registers itself on the list when it is constructed, answers each list update with a
 * full rebind, then forwards the update to its own listeners. clear() undoes the registration.
 * Subclasses create and bind the data rows, and the tag of each created view travels in its
 * holder.
 */
package cn.cydevex.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.data.list.BaseList
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import java.util.HashSet

abstract class BaseListAdapter2<VH, T>(@JvmField val context: Context, @JvmField val list: BaseList<out T>) :
        RecyclerView.Adapter<BaseListAdapter2.ViewHolder<VH>>(),
        BaseList.OnListUpdateListener,
        Clearable {
    private var headerLayout: LinearLayout? = null
    private var footerLayout: LinearLayout? = null
    private var emptyLayout: FrameLayout? = null

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    private var headerEnabled = true
    private var footerEnabled = true
    private var emptyEnabled = true

    /**
     * Never set to true by the code shown, so the span lookup keeps these branches off unless that
     * changes.
     */
    var isEmptyFullSpan = false
        private set

    var isFooterFullSpan = false
        private set

    /**
     * Despite the parameter name, callers pass a view type, not a position.
     */
    private fun isSpecialViewType(position: Int): Boolean {
        return position == VIEW_TYPE_EMPTY_VIEW || position == VIEW_TYPE_HEADER_VIEW || position == VIEW_TYPE_FOOTER
    }

    /**
     * Set only by setHeaderView, which files the view into the footer layout. addFooterView uses
     * it to keep that view last.
     */
    private var headerView: View? = null

    private fun hasHeaderView(): Boolean {
        return headerView != null
    }


    /**
     * Listening starts in the constructor, so every list change triggers onListUpdate until
     * clear() is called.
     */
    init {
        list.registerOnListUpdateListener(this)
    }

    protected abstract fun onCreateItemView(viewType: Int, parent: ViewGroup): View

    protected abstract fun onBindItemView(position: Int, item: VH?)

    /**
     * Listeners are attached only when a holder is created. A click listener first set after rows
     * exist does not reach those rows until new holders are made.
     */
    private fun bindClickListeners(holder: ViewHolder<VH>) {
        if (null != onItemClickListener) {
            holder.itemView.setOnClickListener { onItemClick(holder, this, it) }
        }
        if (null != onItemLongClickListener) {
            holder.itemView.setOnLongClickListener { onItemLongClick(holder, this, it) }
        }
    }

    private fun getFooterViewCount(): Int {
        return if (hasFooterViews()) {
            1
        } else {
            0
        }
    }

    /**
     * Adapter position where the footer row appears, used to announce the first footer view. In
     * empty mode it sits after the empty row and any header, at 1 or 2. Otherwise it follows the
     * header and data, so a header plus 10 items gives 11.
     */
    private fun getFooterPosition(): Int {
        return if (isEmptyViewShown) {
            var position = 1

            if (headerEnabled && hasHeaderViews()) {
                position++
            }

            if (footerEnabled) {
                position
            } else {
                RecyclerView.NO_POSITION
            }
        } else {
            getHeaderViewCount() + list.itemCount()
        }
    }

    private fun getHeaderViewCount(): Int {
        return if (hasHeaderViews()) {
            1
        } else {
            0
        }
    }

    /**
     * The header row is always first, so this is 0 unless empty mode hides a disabled header.
     */
    private fun getHeaderPosition(): Int {
        return if (isEmptyViewShown) {
            if (headerEnabled) {
                0
            } else {
                RecyclerView.NO_POSITION
            }
        } else {
            0
        }
    }

    /**
     * updateListeners is a HashSet, so a listener added twice is called once, and the calling
     * order is unspecified.
     */
    private fun notifyUpdateListeners() {
        for (listener in updateListeners) {
            listener.onListUpdate()
        }
    }

    fun addFooterView(view: View): Int {
        var layout = footerLayout
        if (null == layout) {
            layout = LinearLayout(view.context)
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
            footerLayout = layout
        }

        // If a view was registered through setHeaderView, new footers go one slot before the end
        // so that view stays last. Otherwise they append.
        val position: Int = layout.childCount - if (hasHeaderView()) 1 else 0
        layout.addView(view, position)
        // Only the first child creates the footer row. Later children go into the same
        // LinearLayout row, so no further insert is announced.
        if (1 == layout.childCount) {
            val footerPosition = getFooterPosition()
            if (RecyclerView.NO_POSITION != footerPosition) {
                notifyItemInserted(footerPosition)
            }
        }

        return position
    }

    fun addHeaderView(view: View): Int {
        var headLayout = headerLayout
        if (null == headLayout) {
            headLayout = LinearLayout(view.context)
            headLayout.orientation = LinearLayout.VERTICAL
            headLayout.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
            headerLayout = headLayout
        }

        // The returned value is the index inside the header layout, not an adapter position.
        val index: Int = headLayout.childCount
        headLayout.addView(view, index)
        if (1 == headLayout.childCount) {
            val position = getHeaderPosition()
            if (RecyclerView.NO_POSITION != position) {
                notifyItemInserted(position)
            }
        }

        return index
    }

    /**
     * The orientation takes effect only when this call creates the header layout. An existing
     * layout keeps its orientation and layout params.
     */
    fun addHeaderView(view: View, orientation: Int): Int {
        var headLayout = headerLayout
        if (null == headLayout) {
            headLayout = LinearLayout(view.context)
            headLayout.orientation = orientation
            headLayout.layoutParams = if (orientation == LinearLayout.VERTICAL) {
                RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
            } else {
                RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.MATCH_PARENT)
            }
            headerLayout = headLayout
        }
        val index: Int = headLayout.childCount
        headLayout.addView(view, index)
        if (1 == headLayout.childCount) {
            val position: Int = getHeaderPosition()
            if (RecyclerView.NO_POSITION != position) {
                notifyItemInserted(position)
            }
        }
        return index
    }

    @Deprecated("")
    fun setHeaderView(view: View) {
        this.addFooterView(view)
        headerView = view
    }

    /**
     * Used only by getItemCount. getItemViewType still compares against list.itemCount(), so rows
     * beyond the list's size get the footer type.
     */
    protected open fun getDataCount(): Int {
        return list.itemCount()
    }

    protected open fun getDataItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    fun getItem(position: Int): T {
        return list.itemAt(position)
    }

    /**
     * Rebinds the row of the data item at index (0-based, the header row not counted). An index
     * outside the data, e.g. -1 before any selection, does nothing.
     */
    fun refreshItem(index: Int) {
        if (index < 0 || index >= list.itemCount() || isEmptyViewShown) return
        notifyItemChanged(index + getHeaderViewCount())
    }

    /**
     * All four conditions must hold: an empty layout exists, it has a child, it is enabled, and
     * the list has no items.
     */
    val isEmptyViewShown: Boolean
        get() = null != emptyLayout && 0 != emptyLayout!!.childCount && emptyEnabled && list.itemCount() == 0

    /**
     * After this the adapter no longer reacts to list changes.
     */
    override fun clear() {
        for (clearable in clearables) {
            clearable.clear()
        }
        clearables.clear()
        list.unregisterOnListUpdateListener(this)
    }

    fun hasFooterViews(): Boolean {
        return footerLayout?.let { it.childCount > 0 } ?: false
    }

    fun hasHeaderViews(): Boolean {
        return headerLayout?.let { it.childCount > 0 } ?: false
    }

    /**
     * For example, a header, 5 items and a footer give 1 + 5 + 1 = 7 rows. In empty mode with a
     * header and footer, the count is 3: header, empty and footer.
     */
    override fun getItemCount(): Int {
        return if (isEmptyViewShown) {
            var count = 1
            if (headerEnabled && hasHeaderViews()) {
                count++
            }

            if (footerEnabled && hasFooterViews()) {
                count++
            }
            count

        } else {
            getHeaderViewCount() + getDataCount() + getFooterViewCount()
        }
    }

    /**
     * In empty mode, a header gives the row order header, empty, footer; without one it is empty,
     * footer. Outside empty mode headerEnabled and footerEnabled are ignored, so a header present
     * at position 0 is always shown.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isEmptyViewShown) {
            val hasHeader = headerEnabled && hasHeaderViews()

            when (position) {
                0 -> if (hasHeader) {
                    VIEW_TYPE_HEADER_VIEW
                } else {
                    VIEW_TYPE_EMPTY_VIEW
                }

                1 -> if (!hasHeader) {
                    VIEW_TYPE_FOOTER
                } else {
                    VIEW_TYPE_EMPTY_VIEW
                }

                2 -> VIEW_TYPE_FOOTER
                else -> VIEW_TYPE_EMPTY_VIEW
            }

        } else {
            val hasHeader = hasHeaderViews()
            if (hasHeader && 0 == position) {
                VIEW_TYPE_HEADER_VIEW
            } else {
                var itemIndex = position
                if (hasHeader) {
                    itemIndex--
                }

                // Compares against the list size, so any position past the data maps to the footer
                // type.
                if (itemIndex < list.itemCount()) {
                    getDataItemViewType(itemIndex)
                } else {
                    VIEW_TYPE_FOOTER
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<VH>, position: Int) {
        // Header, empty and footer rows have no per-position binding. Their content lives in the
        // shared layouts.
        if (isSpecialViewType(holder.itemViewType)) return
        // Converts the adapter position to a data index, so with a header, position 3 binds item
        // 2.
        val index = position - getHeaderViewCount()
        onBindItemView(index, holder.getTag())
    }

    /**
     * The header, empty and footer layouts are single shared views. RecyclerView can create a new
     * holder for them after a rebind, and addView rejects a child that still has a parent, so each
     * is detached from its old parent first. Those holders carry a null tag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VH> {
        return when (viewType) {
            VIEW_TYPE_HEADER_VIEW -> {
                headerLayout!!.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    ViewHolder(it, null)
                }
            }

            VIEW_TYPE_EMPTY_VIEW -> {
                emptyLayout!!.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    ViewHolder(it, null)
                }
            }

            VIEW_TYPE_FOOTER -> {
                footerLayout!!.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    ViewHolder(it, null)
                }
            }

            else -> {
                // the item view's tag carries the holder payload handed to onBindItemView
                val view = onCreateItemView(viewType, parent)
                ViewHolder<VH>(view, view.tag as VH?).also {
                    bindClickListeners(it)
                }
            }
        }
    }

    fun addUpdateListener(listener: BaseList.OnListUpdateListener) {
        updateListeners.add(listener)
    }

    fun removeHeaderView(header: View) {
        if (!hasHeaderViews()) return
        val layout = headerLayout!!
        layout.removeView(header)

        // Only removing the last child drops the whole header row. Removing other children just
        // shrinks the layout.
        if (layout.childCount == 0) {
            val position: Int = this.getHeaderPosition()
            if (RecyclerView.NO_POSITION != position) {
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * The first call creates the empty layout and may announce a new row. Later calls only swap
     * its content and copy the new view's width and height, without notifying.
     */
    fun setEmptyView(emptyView: View) {
        // Captured before the layout exists, so the comparison below sees whether entering empty
        // mode added rows. For example, an empty list with a header and footer goes from 2 rows to
        // 3, and the empty row is inserted at 1.
        val oldCount = itemCount
        val insert: Boolean
        if (emptyLayout == null) {
            insert = true
            emptyLayout = FrameLayout(emptyView.context)

            val lp: ViewGroup.LayoutParams? = emptyView.layoutParams?.let {
                ViewGroup.LayoutParams(it.width, it.height)
            }

            emptyLayout!!.layoutParams = lp ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            insert = false
            emptyView.layoutParams?.let {
                val lp = emptyLayout!!.layoutParams
                lp.width = it.width
                lp.height = it.height
                emptyLayout!!.layoutParams = lp
            }
        }

        val newEmptyView = emptyLayout!!
        newEmptyView.removeAllViews()
        newEmptyView.addView(emptyView)
        emptyEnabled = true

        if (insert && isEmptyViewShown) {
            val position: Int = if (headerEnabled && hasHeaderViews()) {
                1
            } else {
                0
            }

            if (itemCount > oldCount) {
                notifyItemInserted(position)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The span lookup is wrapped only if a GridLayoutManager is already set when the adapter
     * attaches. A layout manager set later keeps its own lookup.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager

        if (layoutManager is GridLayoutManager) {
            val manager = layoutManager as GridLayoutManager
            val lookup = manager.spanSizeLookup

            // Wraps the previous lookup. Header, empty and footer rows take the full spanCount,
            // and data rows keep whatever spans the previous lookup gave them.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = getItemViewType(position)
                    if (viewType == VIEW_TYPE_HEADER_VIEW && isEmptyFullSpan) {
                        return 1
                    }

                    if (viewType == VIEW_TYPE_FOOTER && isFooterFullSpan) {
                        return 1
                    }

                    return if (isSpecialViewType(viewType)) {
                        manager.spanCount
                    } else {
                        lookup.getSpanSize(position)
                    }
                }
            }
        }
    }

    /**
     * adapterPosition is NO_POSITION while a holder is being removed or awaiting layout. Such
     * clicks are still tracked but not passed on.
     */
    @SensorsDataInstrumented
    private fun onItemClick(holder: ViewHolder<*>, adapter: BaseListAdapter2<*, *>, view: View) {
        val adapterPosition = holder.adapterPosition

        if (RecyclerView.NO_POSITION == adapterPosition) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // Offsets by the header row, so listeners receive data indexes.
        val i = adapterPosition - adapter.getHeaderViewCount()
        adapter.onItemClick(view, i)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    protected open fun onItemClick(v: View, position: Int) {
        if (null != onItemClickListener) {
            onItemClickListener!!.onItemClick(this, v, position)
        }
    }

    override fun onListUpdate() {
        notifyDataSetChanged()
        notifyUpdateListeners()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    /**
     * A holder without a position returns false, so the long press is not consumed.
     */
    private fun onItemLongClick(holder: ViewHolder<*>, adapter: BaseListAdapter2<*, *>, view: View): Boolean {
        return RecyclerView.NO_POSITION != holder.adapterPosition
                && adapter.onItemLongClick(view, holder.adapterPosition - adapter.getHeaderViewCount())
    }

    protected open fun onItemLongClick(v: View, position: Int): Boolean {
        return onItemLongClickListener?.onItemLongClick(this, v, position) ?: false
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        this.onItemLongClickListener = listener
    }

    /**
     * Stored for subclasses only. Nothing in this class reads them.
     */
    @JvmField
    protected var umAnalyticsKey = ""
    @JvmField
    protected var umAnalyticsTag = ""

    fun setUMAnalyticsKeys(uMAnalyticsKey: String, uMAnalyticsTag: String) {
        this.umAnalyticsKey = uMAnalyticsKey
        this.umAnalyticsTag = uMAnalyticsTag
    }

    private val clearables = HashSet<Clearable>()

    private val updateListeners = HashSet<BaseList.OnListUpdateListener>()

    fun removeUpdateListener(listener: BaseList.OnListUpdateListener) {
        updateListeners.remove(listener)
    }

    /**
     * Data view types returned by getDataItemViewType must differ from these three values, because
     * binding and span sizing treat them as special rows.
     */
    companion object {
        private const val VIEW_TYPE_HEADER_VIEW = 0x10000111

        private const val VIEW_TYPE_EMPTY_VIEW = 0x10000333

        private const val VIEW_TYPE_FOOTER = 0x10000222
    }

    /**
     * Holds the payload taken from the item view's tag. It is null for header, empty and footer
     * rows.
     */
    class ViewHolder<VH> : RecyclerView.ViewHolder {
        private val tag: VH?

        constructor(view: View, tag: VH?) : super(view) {
            this.tag = tag
        }

        fun getTag() = tag
    }
}
