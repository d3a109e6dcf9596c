/*
 * Drives PreloadController under Robolectric with a local HTTP server, a JS engine whose stub
 * script records the controller's reports, and a shadow WebView that records posts and
 * destruction. The VAST tests check that cached and committed offers come back through
 * updateVastCacheState, and retrieved offers through cachedVastOfferWithDirective. The other tests
 * check that an image is fetched once per URL unless its fetch failed. They also check that MRAID
 * pages are preloaded per placement, kept or replaced by ad key, and expired after their hold
 * time. Finally they check that a page can be cleared on demand and that a malformed ad is
 * rejected with a logged error.
 */
package com.draratix.android.sdk.preload

import android.os.Looper
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.ImageCacheManager
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import testsupport.LocalHttpServer
import testsupport.RecordingWebView
import testsupport.awaitMain
import testsupport.mp4Bytes
import testsupport.onMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class PreloadControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = LocalHttpServer()
        .serve("/video.mp4", 200, mp4Bytes())
        .serve("/image.png", 200, ByteArray(300))
        .serve("/gone.png", 404, ByteArray(0))
    /**
     * Stubs the two JS objects the controller calls. states gets each state as JSON text, and
     * directives gets each directive's url.
     */
    private val js = JsEngine().apply {
        evaluate(
            """
            var states = [], directives = [];
            var HYPRRequestParameterManager = { updateVastCacheState: function (s) { states.push(JSON.stringify(s)); } };
            var HYPRPreloadController = { cachedVastOfferWithDirective: function (o, d) { directives.push(d.url); } };
            """
        )
    }

    @After
    fun stopServer() = server.close()

    /**
     * Reads a recorded JS array as one string joined by '|'.
     */
    private fun jsList(name: String) = js.evaluate("$name.join('|')").toString()

    @Test
    fun vastOffersTravelBetweenJsAndTheCache() {
        val controller = onMain { startPreloadController(context, js) }
        val videoUrl = server.url("/video.mp4")
        // A committed offer state with zero failure counts and the served video as its media.
        val state = """{"identifier":"o1","url":"https://ads.example/1","tag_parse_failures":0,"tag_download_failures":0,"media_download_failures":0,"mediaAssetURL":"$videoUrl"}"""
        controller.cacheVastAssetForOffer("o1", videoUrl, true)
        // Caching first reports only the offer id, stringified as "o1".
        awaitMain { jsList("states") == "\"o1\"" }
        controller.commitVastOffer(state, "o1")
        awaitMain { jsList("states").contains("https://ads.example/1") }

        // Same tag URL as the committed state: a directive is sent, but states stays at two
        // entries.
        controller.retrieveVastOffer("""{"id":"o1","vast_tag_url":"https://ads.example/1"}""")
        awaitMain { jsList("directives") == "https://ads.example/1" }
        assertEquals("stored again only when the tag URL changed", 2, jsList("states").split('|').size)
        // A changed tag URL gives a directive and a third stored state.
        controller.retrieveVastOffer("""{"id":"o1","vast_tag_url":"https://ads.example/2"}""")
        awaitMain { jsList("directives").endsWith("|https://ads.example/2") }
        assertEquals(3, jsList("states").split('|').size)

        // HYPRCacheListener is not defined by the stub script, and resetting through it is
        // expected to return true.
        assertEquals(true, js.evaluate("HYPRCacheListener.resetVastCache()"))
    }

    @Test
    fun removingAnOfferDropsItsVideo() {
        val controller = onMain { startPreloadController(context, js) }
        controller.cacheVastAssetForOffer("o1", server.url("/video.mp4"), false)
        awaitMain { jsList("states") == "\"o1\"" }
        // Stored media are the files ending in .0 inside filesDir/draratix_cache.
        val videos = context.filesDir.resolve("draratix_cache")
        assertEquals(1, videos.list()!!.count { it.endsWith(".0") })
        // The file may vanish only later, so the test waits for it.
        controller.removeVastOffer("o1")
        awaitMain { videos.list()!!.none { it.endsWith(".0") } }
    }

    @Test
    fun imagesAreFetchedOncePerUrlAndErrorsAreNotKept() {
        val controller = onMain { startPreloadController(context, js) }
        // Two rounds, each waiting for that round's request of the failing image, so it + 1 hits
        // in total.
        repeat(2) {
            controller.preloadUIImage(server.url("/image.png"), 10, 10, 2f, false, null, null)
            controller.preloadPortraitImage(server.url("/gone.png"), 10, 20, true)
            awaitMain { server.hits("/gone.png") == it + 1 }
        }
        // One request for the good image, while the 404 image was requested in both rounds.
        assertEquals(1, server.hits("/image.png"))
    }

    /**
     * A controller with its own cache and web view manager, returned with the manager so tests can
     * inspect preloaded views.
     */
    private fun mraidController(): Pair<PreloadController, PreloadedWebViewManager> {
        val errors = ClientErrorController()
        val network = NetworkController()
        val cache = CacheController(errors, context, network, scope = MainScope(), assert = ThreadAssert())
        val manager = PreloadedWebViewManager(context, clientErrorController = errors, scope = MainScope())
        return PreloadController(js, errors, cache, manager, ImageCacheManager(network), context, coroutineScope = MainScope()) to manager
    }

    /**
     * A well-formed MRAID ad with a 30-second page hold.
     */
    private fun ad(key: String) = """{"ad_key":"$key","page_hold_time_seconds":30,"url":"https://ads.example/mraid/$key"}"""

    /**
     * The recording shadow behind the DraraTixWebView's Android WebView.
     */
    private fun shadow(view: MraidPreloadedWebView?) = Shadow.extract<RecordingWebView>(view!!.webView.webView)

    @Test
    fun mraidOffersPreloadRestartReplaceAndExpire() {
        val (controller, manager) = mraidController()
        // Parameters are expected to be posted form-encoded in key order, with the space in "4 2"
        // becoming '+'.
        controller.onMraidOfferToPreload(ad("a"), "home", 30, """{"user":"4 2","lang":"en"}""")
        awaitMain { manager.mraidWebViews["home"] != null }
        val first = manager.mraidWebViews["home"]!!
        assertEquals("https://ads.example/mraid/a", shadow(first).postedUrl)
        assertEquals("user=4+2&lang=en", shadow(first).postedData)
        // PageBridge is a private inner class, so pageReady is called by reflection, as the page
        // would call it. It posts to the main looper, hence the wait.
        shadow(first).getJavascriptInterface("DraraTixPage").let { bridge ->
            bridge.javaClass.getMethod("pageReady").apply { isAccessible = true }.invoke(bridge)
        }
        awaitMain { first.pageReady }

        // The same ad key again keeps the view and restarts its hold timer, which shows as a new
        // pageHoldJob.
        val firstTimer = first.pageHoldJob
        controller.onMraidOfferToPreload(ad("a"), "home", 30, "{}")
        awaitMain { first.pageHoldJob !== firstTimer }
        assertSame(first, manager.mraidWebViews["home"])

        // A different ad key replaces the old view and destroys it.
        controller.onMraidOfferToPreload(ad("b"), "home", 30, "{}")
        awaitMain { manager.mraidWebViews["home"] !== first }
        assertTrue(shadow(first).wasDestroyCalled())
        val second = manager.mraidWebViews["home"]

        // 29 s is inside the 30-second hold, and two more seconds pass it, so the view is removed
        // and destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertSame(second, manager.mraidWebViews["home"])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(manager.mraidWebViews["home"])
        assertTrue(shadow(second).wasDestroyCalled())
    }

    @Test
    fun clearingRemovesAtOnceAndMalformedAdsAreReported() {
        val (controller, manager) = mraidController()
        controller.onMraidOfferToPreload(ad("c"), "side", 30, "{}")
        awaitMain { manager.mraidWebViews["side"] != null }
        val view = manager.mraidWebViews["side"]
        // Clearing takes effect at once, with no wait.
        controller.clearPreloadedMraid("side")
        assertNull(manager.mraidWebViews["side"])
        assertTrue(shadow(view).wasDestroyCalled())

        // An ad lacking url and hold time is logged as a JSON parsing error, and no view is made
        // for it.
        controller.onMraidOfferToPreload("""{"ad_key":"d"}""", "top", 30, "{}")
        awaitMain { ShadowLog.getLogsForTag("DraraTix").any { it.msg.startsWith("HYPRErrorTypeJSONParsingFailure") } }
        assertFalse(manager.mraidWebViews.containsKey("top"))
    }
}
