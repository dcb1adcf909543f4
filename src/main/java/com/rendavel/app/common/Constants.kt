/*
 * Declares a Constants class with an empty companion object.
 */
package com.rendavel.app.common

class Constants {

    companion object {
    }
}
