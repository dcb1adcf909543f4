/*
 * Copies the first value a source delivers into the mediator, then detaches that source so later
 * emissions are ignored.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class AddSourceSetValueRemoveSourceObserver<T>(
    private val mediator: MediatorLiveData<T>,
    private val source: LiveData<T>
) : Observer<T> {
    override fun onChanged(t: T) {
        mediator.value = t
        // Detaching after the set keeps the delivered value in the mediator.
        mediator.removeSource(source)
    }
}
