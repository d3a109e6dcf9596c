/*
 * Rebuilds the in-memory map of media assets from the journal read by assetCacheSerializer, using
 * the journal's keys. Each value is a JSON string turned into an AdData, whose PreloadedOffers
 * array links the asset to the offers that use it. When the disk cache is non-empty but the
 * journal gave no entries, the disk cache is wiped and an empty map is returned.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.api.data.AdData
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.optStringOrNull
import org.json.JSONObject

internal suspend fun CacheController.loadAssetCacheMap(): MutableMap<String, AdData> {
    DraraTixLog.d("loadAssetCacheMap")
    val jsonObject = assetCacheSerializer.loadJournal(appContext)

    DraraTixLog.d("populateAssetCacheJournal: $jsonObject")

    val newAssetCacheMap = mutableMapOf<String, AdData>()

    for (key in jsonObject.keys()) {
        val jsonString = jsonObject.getString(key)
        val subObject = JSONObject(jsonString)
        try {
            // Only a missing mediaAssetURL makes this entry fail; length, failure count and
            // completion flag use the opt defaults of 0, 0 and false.
            newAssetCacheMap[key] = AdData(subObject.getString("mediaAssetURL")).apply {
                length = subObject.optLong("Length")
                mediaDownloadFailures = subObject.optInt("media_download_failures")
                lastCacheDate = subObject.optStringOrNull("LastCacheDate")
                cacheComplete = subObject.optBoolean("CacheComplete")
                // If the PreloadedOffers list is missing, the object will be cleaned up in cleanupUnreferencedAssets
                subObject.optJSONArray("PreloadedOffers")?.let {
                    for (i in 0 until it.length()) {
                        preloadedOffers.add(it.getString(i))
                    }
                }
            }
        } catch (e: Exception) {
            // The key is kept with a placeholder, so a bad entry alone never triggers the full
            // cache wipe below.
            newAssetCacheMap[key] = AdData("JSON deserialization error")
        }
    }

    // Detected that the journal was wiped, indicating empty state.
    if (diskLruCacheHelper.getSize() > 0 && newAssetCacheMap.isEmpty()) {
        DraraTixLog.e("Error loading asset cache state from disk. Clearing cache.")
        diskLruCacheHelper.clearAllCache()
        return mutableMapOf()
    } else {
        return newAssetCacheMap
    }
}
