package com.obvalia.talk.baseservice.picture

import java.io.Serializable

/**
 * 图片
 */
class Picture : Serializable {
    var width: Int = 0
    var height: Int = 0
    var fileSize: Long = 0
    var path: String? = null
    var url: String? = null
    /**
     * checked starts true unless the two-argument constructor passes false, and callers can only
     * read it.
     */
    private var checked = true

    constructor()

    constructor(path: String) {
        this.path = path
        this.checked = true
    }

    constructor(path: String, checked: Boolean) {
        this.path = path
        this.checked = checked
    }

    val isChecked: Boolean
        /**
         * 是否被选中
         */
        get() = checked

    /** True for a picture read from a file on the device rather than from a web address. */
    val isLocal: Boolean
        get() {
            val p = path ?: return false
            return !(p.startsWith("http://") || p.startsWith("https://"))
        }
}
