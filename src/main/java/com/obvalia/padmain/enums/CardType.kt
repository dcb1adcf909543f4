/*
 * Maps card types to integer values; ALL is the only entry, valued 1.
 */
package com.obvalia.padmain.enums

enum class CardType(val value:Int) {
    ALL(1)
}
