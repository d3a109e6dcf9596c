/*
 * Fetches url through the preloader's NetworkController and stores the body in its FileStorage
 * under CacheController.hash(url). It reports the stored length and whether FileUtils finds a
 * video container in the file.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.FileUtils
import com.draratix.android.sdk.utility.Preloader
import com.draratix.android.sdk.utility.VideoDownloadResult
import java.io.File
import java.io.IOException

/**
 * Downloads the video at [url] into the disk cache under hash(url).
 */
suspend fun downloadVideo(url: String, preloader: Preloader): VideoDownloadResult {
    val key = CacheController.hash(url)
    val storage = preloader.fileStorage
    return try {
        preloader.networkController.get(url) { status, body ->
            when {
                // A status outside 200..299, such as 404, fails without retry. A failed store or
                // an IOException asks for a retry.
                status !in 200..299 -> VideoDownloadResult.Failure(retry = false)
                !storage.putToDiskCache(key, body) -> VideoDownloadResult.Failure(retry = true)
                else -> VideoDownloadResult.Success(
                    storage.getLength(key),
                    FileUtils.videoContainer(File(storage.getFilePathDiskCache(key, preloader.appContext))) != null
                )
            }
        }
    } catch (e: IOException) {
        // Network errors from get arrive here as IOException.
        DraraTixLog.e("Video download failed for $url", e)
        VideoDownloadResult.Failure(retry = true)
    }
}
