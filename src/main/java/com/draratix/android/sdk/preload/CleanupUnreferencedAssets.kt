package com.draratix.android.sdk.preload

// Removes every asset that no preloaded offer refers to.
internal suspend fun CacheController.cleanupUnreferencedAssets() {
    // The filter builds a separate list, so removal never changes the map while it is being
    // iterated.
    assetCacheMap.values.filter {
        it.preloadedOffers.isEmpty()
    }.forEach {
        removeAssetFromDiskAndCache(it)
    }
}
