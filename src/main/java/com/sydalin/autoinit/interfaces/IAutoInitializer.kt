/*
 * Contract for one startup step that AutoInitialize runs with a Context.
 */
package com.sydalin.autoinit.interfaces

import android.content.Context

interface IAutoInitializer {
    fun initialize(context: Context)
}
