package com.obvalia.baselogic.utils

import java.lang.reflect.Field

/** Reads fields by reflection, private ones included. */
object FieldUtils {

    /** The named field of the class or one of its superclasses; null when there is none. */
    fun getField(cls: Class<*>?, name: String, forceAccess: Boolean): Field? {
        var current = cls
        while (current != null) {
            try {
                val field = current.getDeclaredField(name)
                if (forceAccess) {
                    field.isAccessible = true
                }
                return field
            } catch (e: NoSuchFieldException) {
                current = current.superclass
            }
        }
        return null
    }

    @Throws(IllegalAccessException::class)
    fun readField(field: Field?, target: Any?): Any? {
        requireNotNull(field) { "field is null" }
        return field.get(target)
    }
}
