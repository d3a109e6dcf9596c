/*
 * Rebuilds the in-memory map of preloaded ads from the journal that adCacheSerializer reads, using
 * the journal's keys. Each journal value is itself a JSON string, parsed into a PreloadedAsset
 * bound to this CacheController. If the disk cache holds data but the journal yields no entries,
 * the disk cache is cleared so memory and disk agree.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.api.data.PreloadedAsset
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.optStringOrNull
import org.json.JSONObject

internal suspend fun CacheController.loadAdCacheMap(): MutableMap<String, PreloadedAsset> {
    val jsonObject = adCacheSerializer.loadJournal(appContext)

    DraraTixLog.d("populateAdCacheJournal: $jsonObject")

    val newAdCacheMap = mutableMapOf<String, PreloadedAsset>()

    for (key in jsonObject.keys()) {
        val jsonString = jsonObject.getString(key)
        val subObject = JSONObject(jsonString)
        try {
            // getString and getInt throw if identifier, url or either failure count is missing,
            // which sends the entry to the catch below.
            newAdCacheMap[key] = PreloadedAsset(subObject.getString("identifier"), this).apply {
                url = subObject.getString("url")
                lastParseDate = subObject.optStringOrNull("last_parse_date")
                tagParseFailures = subObject.getInt("tag_parse_failures")
                tagDownloadFailures = subObject.getInt("tag_download_failures")
                vastJSONString = subObject.optStringOrNull("vastJSONString")
                mediaAssetURL = subObject.optStringOrNull("mediaAssetURL")
            }
        } catch (e: Exception) {
            // A bad entry keeps its key with a placeholder asset, so the map stays non-empty and
            // the clearing check below does not fire because of it.
            newAdCacheMap[key] = PreloadedAsset("JSON deserialization error", this)
        }
    }

    // Detected that the journal was wiped, indicating empty state.
    if (diskLruCacheHelper.getSize() > 0 && newAdCacheMap.isEmpty()) {
        DraraTixLog.e("Error loading ad cache state from disk. Clearing cache.")
        diskLruCacheHelper.clearAllCache()
        return mutableMapOf()
    } else {
        return newAdCacheMap
    }
}
