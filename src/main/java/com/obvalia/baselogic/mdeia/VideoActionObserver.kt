/*
 * Callback that receives the pause and drag action arrays for one tag.
 */
package com.obvalia.baselogic.mdeia

import org.json.JSONArray

/**
 * 暂停，拖拽的action通知者
 */
interface VideoActionObserver {
    fun onAction(pauseAction: JSONArray, dragAction: JSONArray)
}
