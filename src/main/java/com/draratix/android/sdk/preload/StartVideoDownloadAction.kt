package com.draratix.android.sdk.preload

import com.draratix.android.sdk.api.data.AdData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the video of an [AdData] asset unless it is already ready and processes the result
 * in the cache controller's context.
 */
internal class StartVideoDownloadAction(
    private val asset: AdData,
    private val cacheController: CacheController
) {
    suspend fun execute() {
        // A ready asset is never downloaded again.
        if (asset.cacheComplete) {
            return
        }
        val url = asset.mediaAssetURL
        // The download runs on the IO dispatcher so blocking network work stays off the caller's
        // thread.
        val downloadResult = withContext(Dispatchers.IO) {
            downloadVideo(url, cacheController.preloader)
        }
        // The result is handled in the cache controller's context, so cache updates run where the
        // controller runs them.
        withContext(cacheController.scope.coroutineContext) {
            cacheController.processVideoDownloadResult(downloadResult, asset)
            asset.preloadedOffers.toList().forEach { cacheController.notifyAdStateChange(it) }
        }
    }
}
