package com.obvalia.baselogic.utils

import java.lang.reflect.ParameterizedType

/** Reflection helpers. */
object ClassUtil {

    /**
     * The first generic argument that is a class extending a view model, walking up from the
     * object's class; null when there is none. Used to build the screen's view model.
     */
    @JvmStatic
    fun getGenericClass(obj: Any): Class<*>? {
        var type = obj.javaClass.genericSuperclass
        var current: Class<*>? = obj.javaClass
        while (current != null) {
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    if (arg is Class<*> && androidx.lifecycle.ViewModel::class.java.isAssignableFrom(arg)) {
                        return arg
                    }
                }
            }
            current = current.superclass
            type = current?.genericSuperclass
        }
        return null
    }
}
