/*
 * Declares an empty class with only an empty companion object.
 */
package com.rendavel.profile.constants

class Constants {
    companion object
}
