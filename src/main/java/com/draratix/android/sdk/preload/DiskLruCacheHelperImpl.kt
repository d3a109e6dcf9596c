/*
 * Stores byte streams as entries of an on-disk LRU cache in a draratix_cache folder under the
 * app's files directory, and answers lookups, lengths, file paths and removals for them.
 * initialize has to open the cache first; while it is unopened, the suspending operations return
 * false or 0. Each suspending cache operation takes the one mutex and then runs on the IO
 * dispatcher, so these calls run one at a time. getSize and isInitialized lock on the cache object
 * itself, and generateHashedKeys reads the folder directly. clearAllCache empties the folder and
 * reopens the cache through initialize.
 */
package com.draratix.android.sdk.preload

import android.content.Context
import com.draratix.android.sdk.utility.DiskLruCache
import com.draratix.android.sdk.utility.FileUtils
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * DiskLruCache implementation of the file storage interface
 */
class DiskLruCacheHelperImpl(
    private val context: Context
) : FileStorage {

    /**
     * Stays null before initialize and after a failed open; the methods treat null as an unopened
     * cache.
     */
    var diskCache: DiskLruCache? = null
    /**
     * Not reentrant, so the locked methods only call isInitialized and initialize, which never
     * take it.
     */
    private val mutex = Mutex()

    /**
     * open the disk cache
     */
    override suspend fun initialize() = withContext(Dispatchers.IO) {
        val path: String = context.filesDir.path
        diskCache = try {
            val file = File("$path${File.separator}draratix_cache")
            // One value per entry, so each key is stored in a file named key.0, which
            // getFilePathDiskCache and generateHashedKeys rely on.
            DiskLruCache.open(file, 1, 1, 0L)
        } catch (e: IOException) {
            DraraTixLog.e("Unable to create DiskLruCache", e)
            null
        }
        diskCache?.let {
            DraraTixLog.d("DiskLRUCache created successfully")
        }
    }

    /**
     * write an input stream into the disk cache
     */
    override suspend fun putToDiskCache(key: String, stream: InputStream): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    // Closes the caller's stream on the early return too, since the use block
                    // below is never reached.
                    stream.close()
                    return@withContext false
                }
                stream.use {
                    var editor: DiskLruCache.Editor? = null
                    var streamWriteSuccessful = false
                    try {
                        // A null editor returns false; use still closes the stream, and the
                        // finally block finds a null editor and does nothing.
                        editor = diskCache?.edit(key) ?: return@withContext false
                        streamWriteSuccessful = BufferedOutputStream(editor.newOutputStream(0)).use { outputStream ->
                            val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                            var c: Int
                            // copy until the end of the stream or until the coroutine is cancelled
                            while (stream.read(buf).also { bytes -> c = bytes } >= 0 && this.isActive) {
                                outputStream.write(buf, 0, c)
                            }
                            // Returning isActive makes a copy cut short by cancellation count as
                            // failed, so it is aborted rather than committed.
                            this.isActive
                        }
                        return@withContext streamWriteSuccessful
                    } catch (e: Exception) {
                        DraraTixLog.e("Unable to finish writing to DiskLruCache with exception: ${e.message}")
                        return@withContext false
                    } finally {
                        try {
                            // Only a complete copy is committed; a cancelled or failed one is dropped.
                            if (streamWriteSuccessful) editor?.commit() else editor?.abort()
                            // A return inside finally replaces the true returned above, so a
                            // commit that left errors reports false.
                            if (editor?.hasErrors == true) {
                                DraraTixLog.e("There was an error during writing to the disk. key: $key")
                                return@withContext false
                            }
                        } catch (e: Exception) {
                            DraraTixLog.e("Unable to put to DiskLruCache with exception: ${e.message}")
                            try {
                                // Aborts after a failed commit or abort so the entry is not left
                                // open for editing; a second failure is ignored.
                                editor?.abort()
                            } catch (e: IOException) {
                                // noop
                            }
                            return@withContext false
                        }
                    }
                }
            }
        }
    }

    /**
     * get the size of the disk cache
     */
    override fun getSize(): Long = diskCache?.let { synchronized(it) { it.size } } ?: 0L

    /**
     * returns the path of the cache file for the key
     */
    override suspend fun getFilePathDiskCache(key: String, context: Context): String {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                // Builds the path from the passed context without checking the cache, so it is
                // returned even when no entry exists; key "abc" gives
                // <filesDir>/draratix_cache/abc.0.
                val path: String = context.filesDir.path
                "${File("$path${File.separator}draratix_cache")}${File.separator}$key.0"
            }
        }
    }

    /**
     * the keys of the stored entries whose file is a video of the given container
     */
    override fun generateHashedKeys(extension: String): List<String> {
        // Lists key.0 files in the folder without the mutex or the journal; an unopened cache or
        // an unreadable folder gives an empty list.
        val files = diskCache?.directory?.listFiles { _, name -> name.endsWith(".0") } ?: return emptyList()
        // A file abc.0 whose container equals extension yields key "abc".
        return files.filter { FileUtils.videoContainer(it) == extension }.map { it.name.removeSuffix(".0") }
    }

    /**
     * simple check if the disk cache is initialized
     */
    suspend fun isInitialized() = withContext(Dispatchers.IO) {
        // An open cache has a journal writer; no cache at all counts as closed.
        val closed = diskCache?.let { synchronized(it) { it.journalWriter == null } } ?: true
        !closed
    }

    /**
     * Runs without the mutex, so it can close the cache while a locked operation is using it.
     */
    override fun close() {
        // close if instantiated
        diskCache?.close()
    }

    /**
     * delete all disk cache contents
     */
    override suspend fun clearAllCache(): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    // Tries to reopen but still reports false, because nothing was cleared.
                    initialize()
                    return@withContext false
                }
                try {
                    diskCache?.let {
                        // Trims and flushes the journal under the cache lock before the folder is
                        // emptied below.
                        synchronized(it) {
                            it.checkNotClosed()
                            it.trimToSize()
                            it.journalWriter!!.flush()
                        }
                    }
                    diskCache?.apply {
                        close() //close writer
                        // The writer is closed first so the folder's files can be deleted.
                        FileUtils.deleteContents(directory)
                    }
                    diskCache?.close()
                    DraraTixLog.d("DiskLRUCache cleared")
                    // Reopens an empty cache so later calls find it initialized.
                    initialize()
                } catch (e: IOException) {
                    DraraTixLog.e("Exception clearing DiskLruCache", e)
                    // Reopens even after a failure so the cache stays usable, but reports false.
                    initialize()
                    return@withContext false
                }
                return@withContext true
            }
        }
    }

    /**
     * remove the entry for the key from the disk cache
     */
    override suspend fun removeFromDiskCache(key: String): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    return@withContext false
                }
                var deleted = false
                try {
                    // False when no entry exists for the key or when removal throws.
                    deleted = diskCache?.remove(key) ?: false
                } catch (e: IOException) {
                    DraraTixLog.e("Exception removing $key from disk cache", e)
                }
                deleted
            }
        }
    }

    /**
     * check whether the disk cache holds an entry for the key
     */
    override suspend fun containsKeyDiskCache(key: String): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    return@withContext false
                }
                var snapshot: DiskLruCache.Snapshot?
                try {
                    snapshot = diskCache?.get(key)
                } catch (e: Exception) {
                    DraraTixLog.e("Failed to get from DiskLruCache: ${e.message}")
                    return@withContext false
                }
                // The snapshot holds open streams; closing it at once keeps only the existence
                // check.
                snapshot?.close() //discard snapshot. we only need to check existence.
                snapshot != null
            }
        }
    }

    /**
     * length of the first value of the entry for the key, or 0
     */
    override suspend fun getLength(key: String): Long {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    return@withContext 0L
                }
                var snapshot: DiskLruCache.Snapshot? = null
                try {
                    snapshot = diskCache?.get(key)
                } catch (e: Exception) {
                    DraraTixLog.e("Failed to get key, $key, from DiskLruCache", e)
                }
                // A failed lookup is logged and treated like a missing entry, giving 0.
                return@withContext if (snapshot == null) 0L
                else snapshot.use {
                    // Byte length of value 0, the only value each entry has.
                    it.lengths[0]
                }
            }
        }
    }
}
