/*
 * Immutable data record for one junior badge, marked GsonParseData; router is its only nullable
 * field and every other field is required.
 */
package com.obvalia.junior.badge.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class JuniorBadge(
    val kind: Int,
    val name: String,
    val subkind: Int,
    val steps: Int,
    val totalsteps: Int,
    val desc: String,
    val rewardkind: Int,
    val rewardnum: Int,
    val icon: String,
    val gotway: String,
    val finish: Boolean,
    val Index: Int,
    val router: String?
) : GsonParseData
