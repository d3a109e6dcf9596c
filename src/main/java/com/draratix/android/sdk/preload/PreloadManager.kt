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
    suspend fun isAdReady(data: String)
    suspend fun deleteAd(s: String): AdData
    suspend fun preloadAd(s: String, context: Context): String?
    suspend fun preloadUrl(adId: String?)
    suspend fun start()
    suspend fun stop(): Boolean
    suspend fun storeAsset(s: String, c: PreloadedAsset)
    suspend fun removeAsset(s: String)
    suspend fun initialize(): Map<String, Boolean>
    suspend fun setAdUrl(url: String, adId: String)
    fun getAdData(adId: String): AdData?
    fun setListener(l: PreloadCallback?)
    suspend fun clearAd(s: String)
    suspend fun saveAdData(s: String, adData: AdData)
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
