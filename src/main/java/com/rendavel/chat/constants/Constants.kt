/*
 * Declares the Constants singleton object, which has no members.
 */
package com.rendavel.chat.constants

object Constants {
}
