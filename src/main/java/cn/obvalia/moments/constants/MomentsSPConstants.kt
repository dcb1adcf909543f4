/*
 * Reads and writes a single boolean flag through SPUtil under one preference key, so isConcerned
 * returns whatever setConcerned last stored.
 */
package cn.obvalia.moments.constants

import com.obvalia.talk.baseservice.util.SPUtil

object MomentsSPConstants {
    private const val SP_HAS_CONCERNED = "has_concerned_moments"

    fun isConcerned(): Boolean {
        return SPUtil.getBoolean(SP_HAS_CONCERNED)
    }

    fun setConcerned(concerned: Boolean) {
        SPUtil.putBoolean(SP_HAS_CONCERNED, concerned)
    }
}
