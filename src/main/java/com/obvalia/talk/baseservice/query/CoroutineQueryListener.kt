package com.obvalia.talk.baseservice.query

/**
 * Told by a CoroutineQueryList or a QueryRoutineSession when its queries are done. onUpdate is
 * the list's data-changed notice, which a session does not need.
 */
interface CoroutineQueryListener {
    fun onQueryFinish()

    fun onUpdate() {}
}
