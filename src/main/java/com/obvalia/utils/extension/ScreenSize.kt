package com.obvalia.utils.extension

import android.content.Context

/**
 * Plain-function forms of Context.screenWidth() and Context.screenHeight().
 */
fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
