/*
 * Runs the callback with the first delivered value, then removes itself from the source.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class RemoveObserverAfterChangeObserver(
    private val block: (Any?) -> Unit,
    private val source: LiveData<Any?>
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        block(value)
        // Runs only after the block returns, so a block that throws leaves this observer attached.
        source.removeObserver(this)
    }
}
