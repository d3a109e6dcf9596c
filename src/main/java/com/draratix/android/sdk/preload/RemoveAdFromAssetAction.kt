package com.draratix.android.sdk.preload

/**
 * Removes an ad from its cached asset and removes the asset once no ad uses it anymore.
 */
internal class RemoveAdFromAssetAction(
    private val cacheController: CacheController,
    private val assetKey: String
) {
    suspend fun execute() {
        // Nothing to do when no cached entry exists for this key.
        val assetCache = cacheController.getAdData(assetKey) ?: return
        assetCache.preloadedOffers.remove(assetKey)
        // The asset is dropped only after its last ad is removed.
        if (assetCache.preloadedOffers.isEmpty()) {
            cacheController.removeAssetFromDiskAndCache(assetCache)
        }
    }
}
