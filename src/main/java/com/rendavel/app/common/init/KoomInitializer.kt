package com.rendavel.app.common.init

import android.content.Context
import com.rendavel.app.common.oom.KOOMLauncher
import com.sydalin.autoinit.interfaces.IAutoInitializer

/**
 * First of the auto-initializers: starts the app's heap (OOM) monitoring.
 */
class KoomInitializer : IAutoInitializer {
    override fun initialize(context: Context) {
        KOOMLauncher.launch(context)
    }
}
