package com.obvalia.baselogic.utils

import java.util.ArrayDeque

/**
 * A stack that keeps at most `capacity` items; pushing onto a full stack drops the oldest one.
 */
class FixCapacityStack<T>(private val capacity: Int) {
    private val items = ArrayDeque<T>()

    fun push(item: T) {
        if (items.size >= capacity) {
            items.removeLast()
        }
        items.addFirst(item)
    }

    fun pop(): T? = items.pollFirst()

    /** The top item; throws NoSuchElementException when the stack is empty. */
    fun peek(): T = items.first

    fun isFull(): Boolean = items.size >= capacity

    fun isEmpty(): Boolean = items.isEmpty()

    fun isNotEmpty(): Boolean = items.isNotEmpty()

    fun size(): Int = items.size

    fun clear() {
        items.clear()
    }
}
