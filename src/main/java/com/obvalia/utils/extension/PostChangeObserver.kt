/*
 * Relays the first value seen on the source into the target, then unsubscribes itself, so it acts
 * only once.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

internal class PostChangeObserver(
    private val target: MutableLiveData<Any?>,
    private val source: LiveData<Any?>
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // postValue hands the value to the main thread, so the target updates later, not inside
        // this callback.
        target.postValue(value)
        source.removeObserver(this)
    }
}
