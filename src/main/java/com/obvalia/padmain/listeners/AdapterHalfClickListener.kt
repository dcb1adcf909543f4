/*
 * Declares the callback a click uses to report a screen name, a tracking param and a value.
 */
package com.obvalia.padmain.listeners

import com.obvalia.log.Param

interface AdapterHalfClickListener {
    /**
     * name：界面名字
     * param ：点击埋点
     * value：点击数据
     */
    fun onHalfClick(name: String, param: Param, value: String)
}
