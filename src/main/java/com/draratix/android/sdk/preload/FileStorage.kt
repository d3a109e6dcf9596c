package com.draratix.android.sdk.preload

import android.content.Context
import java.io.InputStream

/**
 * The storage of downloaded media, by key.
 */
interface FileStorage {
    suspend fun initialize(): Unit?

    suspend fun putToDiskCache(key: String, stream: InputStream): Boolean

    fun getSize(): Long

    suspend fun getFilePathDiskCache(key: String, context: Context): String

    fun close()

    suspend fun clearAllCache(): Boolean

    suspend fun removeFromDiskCache(key: String): Boolean

    suspend fun containsKeyDiskCache(key: String): Boolean

    suspend fun getLength(key: String): Long

    /**
     * The keys of the stored entries whose file is a video of the given container, "mp4" or "webm".
     */
    fun generateHashedKeys(extension: String): List<String>
}
