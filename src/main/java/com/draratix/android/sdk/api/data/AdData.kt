package com.draratix.android.sdk.api.data

import java.util.Collections

/**
 * A media asset of the cache and the offers that use it.
 */
class AdData(var mediaAssetURL: String) {
    var length: Long = 0L
    var lastCacheDate: String? = null
    var cacheComplete: Boolean = false
    var mediaDownloadFailures: Int = 0
    val preloadedOffers: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
}
