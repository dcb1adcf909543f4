/*
 * Process-wide, append-only initializer list. register keeps duplicates, and getInitializers
 * yields entries in insertion order.
 */
package com.sydalin.autoinit.api

import com.sydalin.autoinit.interfaces.IAutoInitializer

object InitializerRegister {
    private val initializers = ArrayList<IAutoInitializer>()

    @JvmStatic
    fun register(initializer: IAutoInitializer) {
        initializers.add(initializer)
    }

    @JvmStatic
    fun getInitializers(): Iterator<IAutoInitializer> = initializers.iterator()
}
