/*
 * Declares a Constants class whose companion object has no members.
 */
package com.obvalia.learning.chart

class Constants {

    companion object
}
