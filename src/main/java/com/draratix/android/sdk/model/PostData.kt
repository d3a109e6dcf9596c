package com.draratix.android.sdk.model

import org.json.JSONObject
import java.net.URLEncoder

/**
 * The pairs of the JSON object [catalogFrameParams] as a URL-encoded form body.
 */
fun buildPostData(catalogFrameParams: String): String {
    val params = JSONObject(catalogFrameParams)
    return params.keys().asSequence().joinToString("&") { key ->
        URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.optString(key), "UTF-8")
    }
}
