package com.draratix.android.sdk.utility

import android.util.LruCache
import com.draratix.android.sdk.network.NetworkController
import java.io.IOException

/**
 * Keeps downloaded images in memory by URL, the least recently used dropped first past [maxBytes].
 */
class ImageCacheManager(
    private val networkController: NetworkController,
    maxBytes: Int = 8 * 1024 * 1024
) {
    private val images = object : LruCache<String, ByteArray>(maxBytes) {
        override fun sizeOf(key: String, value: ByteArray) = value.size
    }

    /**
     * Downloads the image at [url] unless it is held already.
     */
    suspend fun cacheImage(url: String) {
        if (images.get(url) != null) return
        try {
            val bytes = networkController.get(url) { status, body -> if (status in 200..299) body.readBytes() else null }
            if (bytes == null) DraraTixLog.w("Image not cached, error status for $url") else images.put(url, bytes)
        } catch (e: IOException) {
            DraraTixLog.e("Image download failed for $url", e)
        }
    }
}
