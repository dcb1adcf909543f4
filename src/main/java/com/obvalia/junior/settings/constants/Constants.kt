/*
 * Declares an empty settings Constants object with no members.
 */
package com.obvalia.junior.settings.constants

object Constants
