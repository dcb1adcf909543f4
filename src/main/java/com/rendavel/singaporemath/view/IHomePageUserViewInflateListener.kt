package com.rendavel.singaporemath.view

/**
 * Told each time the user part of the home page has its content in place.
 */
interface IHomePageUserViewInflateListener {
    fun onInflateFinished()
}
