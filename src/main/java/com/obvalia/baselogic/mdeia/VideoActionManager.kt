/*
 * Routes pause and drag action arrays to the observer registered under a string tag, with one
 * observer per tag.
 */
package com.obvalia.baselogic.mdeia

import org.json.JSONArray

object VideoActionManager {

    private val observers = HashMap<String, VideoActionObserver>()

    fun register(tag: String, observer: VideoActionObserver) {
        observers[tag] = observer
    }

    fun dispatch(tag: String, pauseAction: JSONArray, dragAction: JSONArray) {
        val observer = observers[tag]
        if (null != observer) {
            observer.onAction(pauseAction, dragAction)
            // Removing the observer makes each registration fire once, so later dispatches for
            // that tag do nothing.
            observers.remove(tag)
        }
    }
}
