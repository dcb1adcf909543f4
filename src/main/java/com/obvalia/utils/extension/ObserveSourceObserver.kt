/*
 * Runs the callback on the first value the source delivers, then detaches the source from the
 * mediator so the callback runs once.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

internal class ObserveSourceObserver<T>(
    private val block: (T) -> Unit,
    private val mediator: MediatorLiveData<T>,
    private val source: MutableLiveData<T>
) : Observer<T> {
    override fun onChanged(t: T) {
        // The mediator's own value is never set here; only the callback sees the data.
        block(t)
        mediator.removeSource(source)
    }
}
