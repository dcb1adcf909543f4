package com.obvalia.picker.adapter

/**
 * The whole numbers from minValue to maxValue, both included.
 */
class NumericWheelAdapter(private val minValue: Int, private val maxValue: Int) : WheelAdapter<Int> {
    override fun getItemsCount(): Int {
        return if (maxValue >= minValue) maxValue - minValue + 1 else 0
    }

    override fun getItem(index: Int): Int? {
        return if (index >= 0 && index < getItemsCount()) minValue + index else null
    }
}
