package com.obvalia.picker.adapter

/**
 * The items one WheelView shows.
 */
interface WheelAdapter<T> {
    fun getItemsCount(): Int

    fun getItem(index: Int): T?
}
