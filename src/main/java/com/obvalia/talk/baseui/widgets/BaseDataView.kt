/*
 * Gives a FrameLayout a LiveData slot: each value set or posted to bindingData reaches
 * onBindingDataChanged while the hosting activity is at least started.
 */
package com.obvalia.talk.baseui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

abstract class BaseDataView : FrameLayout {
    var bindingData = MutableLiveData<Any>()

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context, attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        // The context must be a FragmentActivity, or this cast throws.
        bindingData.observe((getContext() as FragmentActivity), ::dispatchData)
    }

    private fun dispatchData(data: Any?) {
        onBindingDataChanged(data)
    }

    abstract fun onBindingDataChanged(data: Any?)
}
