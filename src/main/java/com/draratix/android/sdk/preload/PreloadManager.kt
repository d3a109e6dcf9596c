package com.draratix.android.sdk.preload

import android.content.Context
import com.draratix.android.sdk.api.data.AdData
import com.draratix.android.sdk.api.data.PreloadedAsset
import java.io.Closeable

/**
 * The cache of VAST offers (by offer id) and their media assets (by media URL).
 */
interface PreloadManager : Closeable {
    fun getAsset(adId: String): PreloadedAsset
    fun getAssets(): Map<String, PreloadedAsset>
    suspend fun removeAssetFromDisk(url: String)
    suspend fun getAssetData(url: String): AdData
    suspend fun getAssetFilePath(url: String, context: Context): String?
    suspend fun cancelDownloads(adId: String?)
    suspend fun start()
    suspend fun clearCache(): Boolean
    suspend fun storeAsset(adId: String, asset: PreloadedAsset)
    suspend fun removeAsset(adId: String)
    suspend fun getCacheCompleteByAdId(): Map<String, Boolean>
    suspend fun cacheAsset(url: String, adId: String)
    fun getAdData(adId: String): AdData?
    fun setListener(listener: PreloadCallback?)
    suspend fun markAssetIncomplete(url: String)
    suspend fun saveAdData(url: String, adData: AdData)
}

/**
 * Hears of the cache's changes.
 */
interface PreloadCallback {
    /**
     * An offer's state was stored; [json] is that state.
     */
    suspend fun onAdCached(json: String)

    /**
     * The media download of the offer [adId] ended.
     */
    suspend fun onPreloaded(adId: String)
}

interface VastCacheStateUpdater {
    suspend fun updateVastCacheState(jsonData: String)
}
