/*
 * Immutable share settings: text, avatar, image and page links, target social type, action, route
 * and display flags.
 */
package com.obvalia.web

import com.obvalia.data.SocialConfig

data class WebViewShareParams(
        val title: String,
        val description: String,
        val avatar: String,
        val socialType: SocialConfig.SocialType,
        val imageUrl: String,
        val url: String,
        val action: String,
        val route: String,
        val showType: Int,
        val showRendaVel: Boolean
)
