/*
 * Exercises CacheController against a local HTTP server under Robolectric. It covers assets and
 * media metadata surviving a close and restart, one download per media URL shared by several
 * offers, failures for non-video and error responses, cancelling a running download, and removing
 * or clearing assets, media files and journals. Each test builds its own started controller and
 * drives it through onMain. It uses awaitMain to wait for effects that arrive later, such as the
 * ids collected in preloaded.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.api.data.AdData
import com.draratix.android.sdk.api.data.PreloadedAsset
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.LocalHttpServer
import testsupport.awaitMain
import testsupport.mp4Bytes
import testsupport.onMain
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CacheControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Four fixtures: a playable mp4, a 2048-byte page that is not a video, a 404, and a large mp4
     * served with chunkDelayMs set. The last one means its download can still be running when the
     * cancelling test acts.
     */
    private val server = LocalHttpServer()
        .serve("/video.mp4", 200, mp4Bytes())
        .serve("/page.html", 200, ByteArray(2048) { 'a'.code.toByte() })
        .serve("/missing.mp4", 404, ByteArray(0))
        .serve("/slow.mp4", 200, mp4Bytes(64 * LocalHttpServer.CHUNK), chunkDelayMs = 50)
    /**
     * Ids reported through onPreloaded. A CopyOnWriteArrayList lets awaitMain read while the
     * listener adds, with no extra locking.
     */
    private val preloaded = CopyOnWriteArrayList<String>()

    @After
    fun stopServer() = server.close()

    /**
     * Builds a controller on MainScope, records onPreloaded ids, ignores onAdCached, and starts it
     * through onMain before the test uses it.
     */
    private fun startedController() = CacheController(
        ClientErrorController(), context, NetworkController(), scope = MainScope(), assert = ThreadAssert()
    ).also { controller ->
        controller.setListener(object : PreloadCallback {
            override suspend fun onAdCached(json: String) {}
            override suspend fun onPreloaded(adId: String) {
                preloaded.add(adId)
            }
        })
        onMain { controller.start() }
    }

    /**
     * An asset whose VAST url is derived from adId, so a restored asset can be matched by that
     * url.
     */
    private fun asset(controller: CacheController, adId: String, mediaUrl: String) =
        PreloadedAsset(adId, controller).apply {
            url = "https://ads.example/vast/$adId"
            mediaAssetURL = mediaUrl
        }

    /**
     * Journal files sit directly in filesDir under the given name.
     */
    private fun journal(name: String) = File(context.filesDir, name)

    @Test
    fun offersAndAssetsComeBackAfterARestartAndUnusedOnesAreDropped() {
        val first = startedController()
        val videoUrl = server.url("/video.mp4")
        onMain {
            first.storeAsset("offer1", asset(first, "offer1", videoUrl))
            first.cacheAsset(videoUrl, "offer1")
            // AdData that names no offer, which is expected to be dropped on restart.
            first.saveAdData("https://ads.example/unused.mp4", AdData("https://ads.example/unused.mp4"))
            // A media file whose asset never completed.
            first.diskLruCacheHelper.putToDiskCache(CacheController.hash("https://ads.example/partial.mp4"), mp4Bytes().inputStream())
            // A media file written straight into the disk cache, plus AdData naming offer2, with
            // no asset ever completing for it.
            first.saveAdData("https://ads.example/partial.mp4", AdData("https://ads.example/partial.mp4").apply { preloadedOffers.add("offer2") })
        }
        first.close()

        // A fresh controller over the same files has to rebuild its state from the journals.
        val second = startedController()
        assertEquals("https://ads.example/vast/offer1", second.getAsset("offer1").url)
        // Only offer1 appears: offer2 has AdData but no stored asset.
        assertEquals(mapOf("offer1" to true), onMain { second.getCacheCompleteByAdId() })
        // The served video's 4096 bytes, read back from the restored metadata.
        assertEquals(4096L, second.getAdData("offer1")!!.length)
        // AdData without offers is gone, while offer2's AdData survives even though its media
        // never completed.
        assertNull(second.assetCacheMap[CacheController.hash("https://ads.example/unused.mp4")])
        assertNotNull(second.getAdData("offer2"))
        // Among mp4 files on disk, only the downloaded video's key is left, and the directly
        // written partial file is gone.
        assertEquals(listOf(CacheController.hash(videoUrl)), second.diskLruCacheHelper.generateHashedKeys("mp4"))
    }

    @Test
    fun aVideoIsDownloadedOnceAndNonVideosAndErrorsCountAsFailures() {
        val controller = startedController()
        val videoUrl = server.url("/video.mp4")
        // o1 and o2 share one URL, o3 points to a page that is not a video, and o4 points to a
        // 404.
        onMain {
            controller.cacheAsset(videoUrl, "o1")
            controller.cacheAsset(videoUrl, "o2")
            controller.cacheAsset(server.url("/page.html"), "o3")
            controller.cacheAsset(server.url("/missing.mp4"), "o4")
        }
        val video = controller.getAdData("o1")!!
        // Offers on the same URL share one AdData object and one HTTP request.
        assertSame(video, controller.getAdData("o2"))
        assertEquals(1, server.hits("/video.mp4"))
        assertTrue(video.cacheComplete)
        // The asset journal is a JSON object keyed by URL hash. Each entry stores Length and a UTC
        // LastCacheDate to the second.
        val journalEntry = JSONObject(journal("draratix_cache_journal_internal_asset").readText())
            .getJSONObject(CacheController.hash(videoUrl))
        assertEquals(4096L, journalEntry.getLong("Length"))
        assertTrue(journalEntry.getString("LastCacheDate").matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\dZ""")))
        assertEquals(4096L, File(onMain { controller.getAssetFilePath(videoUrl, context) }!!).length())
        // o2 is not awaited, so only o1 and the two failing offers have to reach onPreloaded.
        awaitMain { preloaded.containsAll(listOf("o1", "o3", "o4")) }

        // A non-video body and an error status each count as one media download failure and leave
        // the asset incomplete.
        for (adId in listOf("o3", "o4")) {
            assertFalse(controller.getAdData(adId)!!.cacheComplete)
            assertEquals(1, controller.getAdData(adId)!!.mediaDownloadFailures)
        }
        // No file path is given for content that was not accepted as video.
        assertNull(onMain { controller.getAssetFilePath(server.url("/page.html"), context) })
    }

    @Test
    fun cancellingAnOffersDownloadStopsIt() {
        val controller = startedController()
        val slowUrl = server.url("/slow.mp4")
        // Runs in its own coroutine so the test can cancel it while bytes are still arriving.
        val download = MainScope().launch { controller.cacheAsset(slowUrl, "slow") }
        // Waiting for the first request makes the cancel hit a download that has started.
        awaitMain { server.hits("/slow.mp4") == 1 }
        onMain { controller.cancelDownloads("slow") }
        awaitMain { download.isCompleted }
        // A cancelled download leaves its AdData incomplete and reports no preload.
        assertFalse(controller.getAdData("slow")!!.cacheComplete)
        assertFalse(preloaded.contains("slow"))
    }

    @Test
    fun removingTheLastOfferDropsTheAssetAndStopEmptiesEverything() {
        val controller = startedController()
        val videoUrl = server.url("/video.mp4")
        val key = CacheController.hash(videoUrl)
        onMain {
            // Offer a has a stored asset, and offer b shares its media URL without one.
            controller.storeAsset("a", asset(controller, "a", videoUrl))
            controller.cacheAsset(videoUrl, "a")
            controller.cacheAsset(videoUrl, "b")
            controller.removeAsset("a")
        }
        // The file stays while b still refers to the URL.
        assertTrue(onMain { controller.diskLruCacheHelper.containsKeyDiskCache(key) })
        // Removing the last offer drops its AdData, the media file and every asset.
        onMain { controller.removeAsset("b") }
        assertNull(controller.getAdData("b"))
        assertFalse(onMain { controller.diskLruCacheHelper.containsKeyDiskCache(key) })
        assertTrue(controller.getAssets().isEmpty())

        onMain {
            controller.storeAsset("c", asset(controller, "c", videoUrl))
            controller.cacheAsset(videoUrl, "c")
        }
        // clearCache is expected to return true and leave no asset, AdData, cached bytes or
        // journal file.
        assertTrue(onMain { controller.clearCache() })
        assertTrue(controller.getAssets().isEmpty())
        assertNull(controller.getAdData("c"))
        assertEquals(0L, controller.diskLruCacheHelper.getSize())
        assertFalse(journal("draratix_cache_journal_internal_vast").exists())
        assertFalse(journal("draratix_cache_journal_internal_asset").exists())
    }
}
