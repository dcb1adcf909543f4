package com.rendavel.junior.model

import com.obvalia.talk.baseservice.data.GsonParseData

/**
 * The refund or top-up notice of the home page (parsed with Gson from the server's fields): the
 * text, an optional head picture, a button with its title and route, and an optional countdown
 * (countdownsecond seconds) whose time is written into the text when position is 1.
 */
data class MakeupAmount(
    val type: Int? = null,
    val text: String? = null,
    val headimg: String? = null,
    val buttontitle: String? = null,
    val route: String? = null,
    val showcountdown: Boolean? = null,
    val countdownsecond: Int? = null,
    val position: Int? = null
) : GsonParseData
