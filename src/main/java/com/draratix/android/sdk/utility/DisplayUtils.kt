/*
 * Converts pixels to dp by dividing by display density, truncating toward zero.
 */
package com.draratix.android.sdk.utility

import android.content.Context

fun convertPixelsToDp(px: Int, context: Context): Int = (px / context.resources.displayMetrics.density).toInt()
