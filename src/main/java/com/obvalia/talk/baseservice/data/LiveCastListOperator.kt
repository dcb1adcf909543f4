/*
 * Paged list contract: set a category, append JSON items, clear, count, and report whether more
 * remain.
 */
package com.obvalia.talk.baseservice.data

import org.json.JSONObject

interface LiveCastListOperator {
    fun setCategory(category: String)
    fun appendItems(jsonObject: JSONObject)
    fun clear()
    fun getCount(): Int
    fun hasMore(): Boolean
}
