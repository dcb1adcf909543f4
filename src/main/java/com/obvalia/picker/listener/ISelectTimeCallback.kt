package com.obvalia.picker.listener

/**
 * Told each time one of the picker's wheels settles on another item.
 */
interface ISelectTimeCallback {
    fun onTimeSelected()
}
