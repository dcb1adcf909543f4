/*
 * RecyclerView adapter that shows an ObservableArrayList with several row layouts through data
 * binding. Subclasses pick a view type per item in getItemType, map each type to a layout with
 * registerLayout, and fill the binding in bindItem. A list listener keeps a parallel cache of view
 * types in step with the list and forwards each change to the matching notify call.
 * getItemViewType reads only that cache. Binding runs bindItem, then executePendingBindings, then
 * the optional decorator.
 */
package com.obvalia.talk.baseui.databinding

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.collection.ArrayMap
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class MultiTypeAdapter<T>(val context: Context?, val list: ObservableArrayList<T>)
  : RecyclerView.Adapter<BindingViewHolder<out ViewDataBinding>>() {

  private val inflater = LayoutInflater.from(context)
  /**
   * Maps view type to layout resource; onCreateViewHolder throws for a type with no entry.
   */
  private val layoutIds = ArrayMap<Int?, Int?>()
  /**
   * One view type per list position, filled at construction and kept up to date by the list
   * listener.
   */
  private val itemViewTypes = mutableListOf<Int>()
  var itemClickPresenter: ItemClickPresenter<in T>? = null
    /**
     * The JVM names keep the property accessors apart from the explicit getItemClickPresenter and
     * setItemClickPresenter functions, which would otherwise have the same signatures.
     */
    @JvmName("itemClickPresenterValue") get
    @JvmName("updateItemClickPresenter") set
  private var itemDecorator: ItemDecorator? = null

  init {
    list.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<T>>() {

      override fun onChanged(sender: ObservableList<T>?) {
        this@MultiTypeAdapter.notifyDataSetChanged()
      }

      override fun onItemRangeChanged(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
        if (sender != null) {
          (positionStart until positionStart + itemCount).forEach {
            // Recomputes the type of each changed item, since a change can move it to another
            // layout.
            itemViewTypes[it] = getItemType(sender[it])
          }
        }
        this@MultiTypeAdapter.notifyItemRangeChanged(positionStart, itemCount)
      }

      override fun onItemRangeInserted(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
        sender ?: return
        (positionStart until positionStart + itemCount).forEach {
          // Inserting at the same index as the list keeps the cache aligned. For example, 2 items
          // added at 1 shift the older entries from index 1 up by 2.
          itemViewTypes.add(it, getItemType(sender[it]))
        }
        this@MultiTypeAdapter.notifyItemRangeInserted(positionStart, itemCount)
      }

      override fun onItemRangeMoved(sender: ObservableList<T>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
        this@MultiTypeAdapter.notifyItemMoved(fromPosition, toPosition)
      }

      override fun onItemRangeRemoved(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
        // Removes from the highest index down so earlier removals don't shift the indices still to
        // go. For example, start 2 with count 3 removes 4, then 3, then 2. Indices past the end of
        // the cache are skipped.
        var i = positionStart + itemCount - 1
        while (positionStart <= i) {
          val previousI = i--
          if (itemViewTypes.size > previousI) {
            itemViewTypes.removeAt(previousI)
          }
        }

        // A list that is now empty gets a full refresh instead of a range removal.
        if (sender.isNullOrEmpty()) {
          this@MultiTypeAdapter.notifyDataSetChanged()
        } else {
          this@MultiTypeAdapter.notifyItemRangeRemoved(positionStart, itemCount)
        }
      }

    })

    // getItemType runs here while the base class is still being built, so a subclass override runs
    // before the subclass's own property initializers.
    list.forEach {
      itemViewTypes.add(
        getItemType(
          it
        )
      )
    }

  }

  fun registerLayout(viewType: Int?, layoutId: Int?) {
    this.layoutIds[viewType] = layoutId
  }

  fun getItem(position: Int): T? {
    return list[position]
  }

  fun getItemClickPresenter(): ItemClickPresenter<T>? {
    // Unchecked cast from the in-projected type back to ItemClickPresenter<T>.
    return itemClickPresenter as ItemClickPresenter<T>?
  }

  open fun getItemType(item: T): Int = 0

  @LayoutRes
  protected fun getLayoutId(
    viewType: Int
  ): Int {
    // Throws Resources.NotFoundException when the type was never passed to registerLayout.
    return layoutIds[viewType]
      ?: throw Resources.NotFoundException("$viewType has not registered")
  }

  protected fun getItemViewTypes() = itemViewTypes

  override fun getItemViewType(position: Int): Int {
    // Reads the cache rather than asking getItemType again.
    return itemViewTypes[position]
  }

  override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
    bindItem(holder, list[position])
    holder.binding.executePendingBindings()
    // Runs after executePendingBindings, so the decorator sees views that are already bound.
    itemDecorator?.onDecorate(holder, position, getItemViewType(position))
  }

  abstract fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: T?)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewDataBinding> {
    val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(viewType), parent, false)
    return BindingViewHolder(binding)
  }

  fun setItemDecorator(itemDecorator: ItemDecorator?) {
    this.itemDecorator = itemDecorator
  }

  fun setItemClickPresenter(itemClickPresenter: ItemClickPresenter<in T>?) {
    this.itemClickPresenter = itemClickPresenter
  }

  override fun getItemCount(): Int {
    return list.size
  }


}
