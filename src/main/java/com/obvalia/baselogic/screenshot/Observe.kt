/*
 * Declares the callback that receives a screenshot's path, source tag and image URL.
 */
package com.obvalia.baselogic.screenshot

interface Observe {
    fun onScreenShot(url: String?, from: String, imgUrl: String)
}
