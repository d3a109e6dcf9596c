/*
 * Deletes one cached asset from the disk LRU cache through the cache controller, and logs and
 * reports a cache journal error if the removal fails.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.utility.ErrorType
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Removes a cached asset from disk and reports a cache journal error if that fails.
 */
internal class RemoveAssetFromDiskAction(
    private val assetKey: String,
    private val cacheController: CacheController
) {
    suspend fun execute() {
        DraraTixLog.d("Removing asset from disk with key: $assetKey")
        val removed = cacheController.diskLruCacheHelper.removeFromDiskCache(assetKey)
        // Failure is read only from the returned flag; the removal is not retried and the key is
        // not put back.
        if (!removed) {
            val errorMessage = "There was an error removing the asset with assetKey: $assetKey"
            DraraTixLog.e(errorMessage)
            cacheController.clientErrorController.logError(
                ErrorType.HYPRErrorTypeCacheJournal,
                errorMessage,
                4
            )
        }
    }
}
