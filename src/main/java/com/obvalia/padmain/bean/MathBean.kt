/*
 * Keeps route and image; title is taken but never stored.
 */
package com.obvalia.padmain.bean

class MathBean(  title: String,
                     val route: String,
                     val image: String)
