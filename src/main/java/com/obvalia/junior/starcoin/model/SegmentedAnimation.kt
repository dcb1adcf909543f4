/*
 * One animation segment, made of its resource URL and the repeat count passed to the player.
 */
package com.obvalia.junior.starcoin.model

data class SegmentedAnimation(val url: String, val repeatCount: Int)
