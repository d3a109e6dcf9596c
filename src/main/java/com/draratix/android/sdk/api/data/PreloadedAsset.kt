/*
 * Holds one VAST offer's cached state and writes it as JSON with the keys that loadAdCacheMap
 * reads back. toDirective gives the same text.
 */
package com.draratix.android.sdk.api.data

import com.draratix.android.sdk.preload.PreloadManager
import org.json.JSONObject

/**
 * The cached state of one VAST offer.
 */
class PreloadedAsset(var identifier: String, val adPreloader: PreloadManager) {
    /**
     * loadAdCacheMap reads url with getString, so an asset saved with a null url loads back as a
     * placeholder.
     */
    var url: String? = null
    var lastParseDate: String? = null
    /**
     * Both counts are read back with getInt and start at 0.
     */
    var tagParseFailures: Int = 0
    var tagDownloadFailures: Int = 0
    var vastJSONString: String? = null
    var mediaAssetURL: String? = null

    /**
     * put with a null value drops the key, as putOpt does, so null fields are absent rather than
     * JSON null.
     */
    fun serialize(): String = JSONObject()
        .put("url", url)
        .put("identifier", identifier)
        .put("last_parse_date", lastParseDate)
        .put("tag_parse_failures", tagParseFailures)
        .put("tag_download_failures", tagDownloadFailures)
        .put("vastJSONString", vastJSONString)
        .putOpt("mediaAssetURL", mediaAssetURL)
        .toString()

    /**
     * This state as a JSON literal for JS.
     */
    fun toDirective(): String = serialize()
}
