/*
 * Checks DiskLruCacheHelperImpl's store, read, remove, length and size bookkeeping, and its
 * detection of mp4 and webm content. It also covers failed writes, writes after close, and entries
 * surviving a reopen. The second test checks that the underlying DiskLruCache trims by recency and
 * allows one editor per key.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.utility.DiskLruCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.mp4Bytes
import java.io.File
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class DiskLruCacheHelperImplTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun storesReadsRemovesAndKeepsEntriesAcrossReopen() = runBlocking {
        val cache = DiskLruCacheHelperImpl(context).apply { initialize() }
        // Starts with the four EBML magic bytes that FileUtils checks, six bytes in all.
        val webm = byteArrayOf(0x1A, 0x45, 0xDF.toByte(), 0xA3.toByte(), 1, 2)
        assertTrue(cache.putToDiskCache("video", mp4Bytes(3000).inputStream()))
        assertTrue(cache.putToDiskCache("clip", webm.inputStream()))
        assertTrue(cache.putToDiskCache("text", "plain".byteInputStream()))

        assertTrue(cache.containsKeyDiskCache("video"))
        assertEquals(3000L, cache.getLength("video"))
        // 3000 + 6 + 5 bytes of "plain" = 3011.
        assertEquals(3011L, cache.getSize())
        val path = cache.getFilePathDiskCache("video", context)
        assertEquals(3000L, File(path).length())
        // Keys are found by file content: only video is mp4, only clip is webm, and text matches
        // neither.
        assertEquals(listOf("video"), cache.generateHashedKeys("mp4"))
        assertEquals(listOf("clip"), cache.generateHashedKeys("webm"))

        assertTrue(cache.removeFromDiskCache("text"))
        // Yields 100 bytes and then throws, like a connection dropped mid-download.
        val breaksAfter100Bytes = object : InputStream() {
            var left = 100
            override fun read() = if (left-- > 0) 1 else throw IOException("connection reset")
        }
        // A failed copy returns false and leaves no entry.
        assertFalse(cache.putToDiskCache("broken", breaksAfter100Bytes))
        assertFalse(cache.containsKeyDiskCache("broken"))
        // A second remove of the same key returns false.
        assertFalse(cache.removeFromDiskCache("text"))
        cache.close()
        // After close, writes fail by returning false instead of throwing.
        assertFalse(cache.putToDiskCache("late", "x".byteInputStream()))

        // A new helper over the same directory sees committed entries but not removed ones.
        val reopened = DiskLruCacheHelperImpl(context).apply { initialize() }
        assertTrue(reopened.containsKeyDiskCache("video"))
        assertFalse(reopened.containsKeyDiskCache("text"))
        assertEquals(6L, reopened.getLength("clip"))

        assertTrue(reopened.clearAllCache())
        assertEquals(0L, reopened.getSize())
        assertFalse(reopened.containsKeyDiskCache("video"))
        // Clearing leaves the cache usable for new writes.
        assertTrue(reopened.putToDiskCache("after", "y".byteInputStream()))
    }

    @Test
    fun trimDropsTheLeastRecentlyUsedEntriesAndEditsAreExclusive() {
        val dir = File(context.filesDir, "lru")
        // One value per entry with a 10-byte limit, so two 6-byte entries (12 bytes) go over it.
        val cache = DiskLruCache.open(dir, 1, 1, 10L)
        for (key in listOf("a", "b")) {
            cache.edit(key)!!.apply {
                newOutputStream(0).use { it.write(ByteArray(6)) }
                commit()
            }
        }
        val editor = cache.edit("c")!!
        // While an editor for c is open, a second edit of c returns null.
        assertNull(cache.edit("c"))
        editor.abort()
        // Reading a makes b the least recently used entry.
        assertNotNull(cache.get("a"))
        // 12 bytes over a 10-byte limit: dropping b alone leaves 6.
        cache.trimToSize()
        assertNull(cache.get("b"))
        assertEquals(6L, cache.size)
        cache.close()
        // A reopened cache still reports a's 6 bytes.
        assertEquals(6L, DiskLruCache.open(dir, 1, 1, 10L).get("a")!!.lengths[0])
    }
}
