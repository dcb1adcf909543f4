/*
 * Holds a top card's texts, route and type, and default gives blank texts with type 0.
 */
package com.rendavel.junior.model

data class TopCardData(
        val title: String,
        val subTitle: CharSequence,
        val buttonText: String,
        val route: String,
        val cardType: Int
) {
    companion object {
        val default = TopCardData("", "", "", "", 0)
    }
}
