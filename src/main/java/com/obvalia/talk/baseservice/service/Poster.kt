package com.obvalia.talk.baseservice.service

/**
 * One operation slot (advert) from the poster service: the picture (or Lottie animation when
 * lottie is true), the route opened on a click, its title, the corner badge, and a description.
 * url, picture and content are the names some callers use for route, imageUrl and desc.
 */
class Poster(
    val imageUrl: String,
    val route: String,
    val title: String,
    val lottie: Boolean,
    val cornerDot: Boolean = false,
    val cornerText: String = "",
    val desc: String = ""
) {
    val isLottie: Boolean
        get() = lottie

    val url: String
        get() = route

    val picture: String
        get() = imageUrl

    val content: String
        get() = desc

    /** The animation (Lottie) of a dynamic poster; "" for a still picture. */
    fun mediaUrl(): String = if (lottie) imageUrl else ""

    override fun toString(): String = "Poster(imageUrl=$imageUrl, route=$route, title=$title, lottie=$lottie)"
}
