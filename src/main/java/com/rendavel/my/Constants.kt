/*
 * Declares a class whose companion object has no members.
 */
package com.rendavel.my

class Constants {
    companion object
}
