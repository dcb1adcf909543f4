/*
 * Base ViewModel that can also remember a LifecycleOwner. obtain fetches or creates the model from
 * the given ViewModelStoreOwner with an AndroidViewModelFactory, then stores the owner passed in,
 * which may be null. Storing a non-null owner also adds an observer to its lifecycle that sets
 * that owner again on each ON_RESUME.
 */
package com.obvalia.talk.baseservice.viewmodel

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

open class RendaVelViewModel : ViewModel() {

    /**
     * Backing field read by the lifeCycleOwner getter and written both by the setter and by the
     * resume observer.
     */
    private var currentOwner: LifecycleOwner? = null

    var lifeCycleOwner: LifecycleOwner?
        get() = currentOwner
        /**
         * Each assignment of a non-null owner adds another observer to its lifecycle; assigning
         * null only clears the field.
         */
        private set(value) {
            currentOwner = value
            value?.lifecycle?.addObserver(object : LifecycleObserver {
                // Restores the owner directly, without registering another observer
                @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    currentOwner = value
                }
            })
        }

    companion object {
        fun <T : RendaVelViewModel> obtain(application: Application,
                                          owner: ViewModelStoreOwner, modelClass: Class<T>,
                                          lifeCycleOwner: LifecycleOwner? = null): T {
            val result = ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory(application)).get(modelClass)
            // Set on every call, so a later obtain without an owner replaces an earlier one with
            // null.
            result.lifeCycleOwner = lifeCycleOwner
            return result
        }

        /** obtain without a lifecycle owner. */
        fun <T : RendaVelViewModel> obtainViewModel(application: Application,
                                                    owner: ViewModelStoreOwner, modelClass: Class<T>): T {
            return obtain(application, owner, modelClass)
        }
    }
}
