/*
 * Groups one theme's connector line colour with its selected, unselected and tick drawable
 * resources.
 */
package com.obvalia.padmain.adapter

import androidx.annotation.DrawableRes

data class ItemDescriptor(val lineColor: Int,
                          @DrawableRes val circleMipmapsel: Int,
                          @DrawableRes val circleMipmapUnsel: Int,
                          @DrawableRes val duiMipmap: Int)
