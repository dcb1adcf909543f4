/*
 * Exposes a list to a wheel by position, returning null instead of throwing for out-of-range
 * indexes.
 */
package com.obvalia.picker.adapter

class ArrayWheelAdapter<T>(private val items: List<T>) : WheelAdapter<T> {
    override fun getItemsCount(): Int {
        return items.size
    }

    override fun getItem(index: Int): T? {
        return if (index >= 0 && index < items.size) {
            items[index]
        } else null
    }
}
