/*
 * One entry with a label, an image, a click action and a last-entry flag.
 */
package com.rendavel.junior.model

data class HomepageThirdGroupData(
    val name: String = "",
    val imageUrl: String = "",
    val action: () -> Unit,
    val isLast: Boolean,
)
