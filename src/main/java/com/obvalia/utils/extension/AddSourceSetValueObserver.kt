/*
 * Copies each value it receives straight into the given mediator by setting it, which LiveData
 * requires to happen on the main thread.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class AddSourceSetValueObserver<T>(
    private val mediator: MediatorLiveData<T>
) : Observer<T> {
    override fun onChanged(t: T) {
        mediator.value = t
    }
}
