package com.rendavel.singaporemath.view

import android.view.View

/**
 * The user part of a home page: what is shown for the signed-in user (trial card, contact card),
 * refreshed when the home page is.
 */
interface IHomePageUserViewContainer {
    fun refresh()

    fun getView(): View
}
