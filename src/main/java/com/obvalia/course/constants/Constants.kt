/*
 * Declares a class whose only member is an empty companion object.
 */
package com.obvalia.course.constants

class Constants {

    companion object
}
