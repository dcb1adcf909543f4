/*
 * Finds the view by id in the activity each time it is invoked, throwing if no view has that id.
 */
package com.obvalia.utils.extension

import android.app.Activity
import android.view.View

internal class BindViewLambda(
    private val activity: Activity,
    private val id: Int
) : () -> View {
    override fun invoke(): View = activity.findViewById<View>(id)!!
}
