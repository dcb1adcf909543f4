/*
 * Read the display's pixel width and height from the context's resource metrics.
 */
package com.obvalia.utils.extension

import android.content.Context

fun Context.screenWidth(): Int = resources.displayMetrics.widthPixels

fun Context.screenHeight(): Int = resources.displayMetrics.heightPixels
