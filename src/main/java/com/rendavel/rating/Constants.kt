/*
 * Declares an empty Constants object with no members.
 */
package com.rendavel.rating

object Constants
