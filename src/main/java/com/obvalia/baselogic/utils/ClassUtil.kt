package com.obvalia.baselogic.utils

import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import java.lang.reflect.ParameterizedType

/** Reflection helpers. */
object ClassUtil {

    /**
     * The first generic argument that is a RendaVelViewModel class, walking up from the object's
     * class; null when there is none. Used to build a screen's view model.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getGenericClass(obj: Any): Class<RendaVelViewModel>? {
        var current: Class<*>? = obj.javaClass
        while (current != null) {
            val type = current.genericSuperclass
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    if (arg is Class<*> && RendaVelViewModel::class.java.isAssignableFrom(arg)) {
                        return arg as Class<RendaVelViewModel>
                    }
                }
            }
            current = current.superclass
        }
        return null
    }
}
