/*
 * Nullable share card fields; Serializable, so instances can go through Java serialization.
 */
package com.obvalia.web

import java.io.Serializable

data class ShareCardData(
    val title: String?,
    val content: String?,
    val url: String?,
    val imageUrl: String?,
    val message: String?
) : Serializable
