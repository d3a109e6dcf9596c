/*
 * Applies the outcome of one video download to an AdData asset and tells the caller whether to try
 * again. A playable success records the length and a UTC timestamp, resets failures and marks the
 * cache complete. An unplayable success deletes the file and counts a failure. Both success cases
 * save the asset on the IO dispatcher and never retry. A failure counts against the asset and asks
 * for a retry while the count stays at two or below. An IllegalStateException is logged and means
 * no retry.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.api.data.AdData
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.VideoDownloadResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Process the result of the completed attempt to download the video for [asset].
 *
 * @return A Boolean indicating if [asset] should be retried.
 */
internal suspend fun CacheController.processVideoDownloadResult(
    downloadResult: VideoDownloadResult,
    asset: AdData
): Boolean {
    return try {
        when (downloadResult) {
            is VideoDownloadResult.Success -> {
                if (downloadResult.playable) {
                    DraraTixLog.d("Video successfully cached for url: ${asset.mediaAssetURL}")
                    asset.length = downloadResult.length
                    // The literal Z matches the UTC zone set on the next line, so stored times do
                    // not depend on the device zone.
                    val dateFormatGmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                    dateFormatGmt.timeZone = TimeZone.getTimeZone("UTC")
                    asset.lastCacheDate = dateFormatGmt.format(Date())
                    asset.mediaDownloadFailures = 0
                    asset.cacheComplete = true
                } else {
                    DraraTixLog.d("Video is not playable for url: ${asset.mediaAssetURL}")
                    removeAssetFromDisk(asset.mediaAssetURL)
                    asset.mediaDownloadFailures++
                }
                withContext(Dispatchers.IO) {
                    saveAdData(asset.mediaAssetURL, asset)
                }

                false
            }
            is VideoDownloadResult.Failure -> {
                DraraTixLog.w("Error caching video for url: ${asset.mediaAssetURL}")
                asset.mediaDownloadFailures++
                if (downloadResult.retry) {
                    removeAssetFromDisk(asset.mediaAssetURL)
                    writeAssetsToDisk()
                }

                (asset.mediaDownloadFailures <= 2).also {
                    if (!it) {
                        writeAssetsToDisk()
                    }
                }
            }
            else -> false
        }
    } catch (e: IllegalStateException) {
        DraraTixLog.e("Exception while putting video to disk", e)
        // Do not retry
        false
    }
}
