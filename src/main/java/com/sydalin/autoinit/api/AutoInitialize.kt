/*
 * Registers four fixed initializers with InitializerRegister, then runs every registered entry in
 * insertion order with the given context.
 */
package com.sydalin.autoinit.api

import android.content.Context
import cn.obvalia.moments.MomentsInitializer
import com.rendavel.app.common.init.KoomInitializer
import com.rendavel.classroom.ClassRoomInitializer
import com.obvalia.web.component.WebRouteInitializer

object AutoInitialize {
    @JvmStatic
    fun init(context: Context) {
        // Registration must come first. The list only grows, so a second init call adds these four
        // again and reruns every entry.
        registerInitializers()
        startInit(context)
    }

    @JvmStatic
    private fun registerInitializers() {
        InitializerRegister.register(KoomInitializer())
        InitializerRegister.register(WebRouteInitializer())
        InitializerRegister.register(ClassRoomInitializer())
        InitializerRegister.register(MomentsInitializer())
    }

    @JvmStatic
    private fun startInit(context: Context) {
        InitializerRegister.getInitializers().forEach {
            it.initialize(context)
        }
    }
}
