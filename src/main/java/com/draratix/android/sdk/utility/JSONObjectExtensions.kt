package com.draratix.android.sdk.utility

import org.json.JSONObject

/**
 * The string under [key], or null when the key is missing or null.
 */
fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else optString(key)
