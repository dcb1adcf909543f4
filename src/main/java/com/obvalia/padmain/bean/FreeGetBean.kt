/*
 * Holds a title and the applyAuditionRoute string as read-only properties.
 */
package com.obvalia.padmain.bean

class FreeGetBean(val title: String, val applyAuditionRoute: String)
