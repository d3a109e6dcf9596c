/*
 * Runs the preload SDK against a local HTTP server that serves one video and two images. JS stubs
 * stand in for the objects the SDK calls back, and they count cache-state updates. Each step then
 * runs one HYPRCacheListener script and waits on the main thread until a condition holds. Between
 * steps the test prints the cached video files, the server's hit counts and the state of the
 * recorded web view.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.core.js.JsEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.LocalHttpServer
import testsupport.RecordingWebView
import testsupport.awaitMain
import testsupport.mp4Bytes
import testsupport.onMain
import java.io.File

/**
 * Starts the preload SDK and plays the JS side's part against a local server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class PreloadExample {
    @Test
    fun jsSide() {
        val context = RuntimeEnvironment.getApplication()
        // The server serves the bytes from mp4Bytes and two images of 300 and 500 zero bytes. The
        // use block closes the server when the test ends.
        LocalHttpServer()
            .serve("/video.mp4", 200, mp4Bytes())
            .serve("/button.png", 200, ByteArray(300))
            .serve("/portrait.png", 200, ByteArray(500)).use { server ->
                val js = JsEngine()
                // Scripts reach System.out as out and the server as server, so the stubs can print
                // and the steps can build URLs.
                js.addJavascriptInterface(System.out, "out")
                js.addJavascriptInterface(server, "server")
                // startPreloadController is a suspend function whose doc asks for the main thread.
                // It is started before any script calls into the SDK.
                onMain { startPreloadController(context, js) }
                // The stubs print what the SDK sends. The updates variable counts the calls to
                // updateVastCacheState, and later steps wait on that count.
                js.evaluate(
                    """
                    var updates = 0;
                    var HYPRPreloadController = { cachedVastOfferWithDirective: function (offer, directive) {
                        out.println('JS cachedVastOfferWithDirective offer=' + JSON.stringify(offer) + ' directive=' + JSON.stringify(directive));
                    } };
                    var HYPRRequestParameterManager = { updateVastCacheState: function (state) {
                        updates++;
                        out.println('JS updateVastCacheState ' + JSON.stringify(state));
                    } };
                    """
                )
                // Prints a script's result only when it is neither null nor Rhino's Undefined. It
                // then waits through awaitMain for done, whose default is always true.
                fun step(name: String, script: String, done: () -> Boolean = { true }) {
                    println("== $name")
                    val result = js.evaluate(script)
                    if (result != null && result !is org.mozilla.javascript.Undefined) println("returned $result")
                    awaitMain(done)
                }
                // Rhino returns the JS number as a Number, which is then turned into an Int count.
                fun updates() = (js.evaluate("updates") as Number).toInt()
                // listFiles returns null when draratix_cache does not exist, so the !! throws in
                // that case. Only files ending in .0 are listed.
                fun cacheFiles() = File(context.filesDir, "draratix_cache").listFiles()!!
                    .filter { it.name.endsWith(".0") }.map { "${it.name} (${it.length()} bytes)" }

                // The step ends after the first cache-state update.
                step("cacheVastAssetForOffer", "HYPRCacheListener.cacheVastAssetForOffer('offer-1', '${server.url("/video.mp4")}', false)") { updates() == 1 }
                println("cached video: ${cacheFiles()}")
                // The state uses the keys that PreloadedAsset.serialize writes, with the served
                // video as its media URL.
                val state = """{"identifier":"offer-1","url":"https://ads.example/vast/1","tag_parse_failures":0,"tag_download_failures":0,"mediaAssetURL":"${server.url("/video.mp4")}"}"""
                // The step waits for the second update.
                step("commitVastOffer", "HYPRCacheListener.commitVastOffer('$state', 'offer-1')") { updates() == 2 }
                // The step uses a different vast_tag_url from the stored state and waits for the
                // third update.
                step("retrieveVastOffer", """HYPRCacheListener.retrieveVastOffer('{"id":"offer-1","vast_tag_url":"https://ads.example/vast/2"}')""") { updates() == 3 }
                // The step ends once the server has seen one request per image: 1 + 1 = 2.
                step("preloadUIImage and preloadPortraitImage", """
                    HYPRCacheListener.preloadUIImage('${server.url("/button.png")}', 100, 40, 2.0, false, null, null);
                    HYPRCacheListener.preloadPortraitImage('${server.url("/portrait.png")}', 300, 600, true);
                    """) { server.hits("/button.png") + server.hits("/portrait.png") == 2 }
                // The step has no wait condition. The hit counts printed next show whether a
                // second preloadUIImage of the same URL made another request.
                step("preloadUIImage again", "HYPRCacheListener.preloadUIImage('${server.url("/button.png")}', 100, 40, 2.0, false, null, null)")
                println("image requests: button ${server.hits("/button.png")}, portrait ${server.hits("/portrait.png")}")
                // The step waits until no .0 file is left, meaning the video has been removed from
                // disk.
                step("removeVastOffer", "HYPRCacheListener.removeVastOffer('offer-1')") { cacheFiles().isEmpty() }
                println("cached video after removal: ${cacheFiles()}")
                step("resetVastCache", "HYPRCacheListener.resetVastCache()")
                // The ad holds the three keys that Ad.JsonParser.parse reads, so it parses to an
                // MraidAd.
                val ad = """{"ad_key":"mraid-1","page_hold_time_seconds":30,"url":"https://ads.example/mraid/1"}"""
                // buildPostData turns an object like the last argument into the pairs user=42 and
                // theme=dark+mode, since URLEncoder writes spaces as +. The step waits until a
                // RecordingWebView exists.
                step("onMraidOfferToPreload", "HYPRCacheListener.onMraidOfferToPreload('$ad', 'home_banner', 30, '{\"user\":\"42\",\"theme\":\"dark mode\"}')") {
                    RecordingWebView.instances.isNotEmpty()
                }
                // last() takes the most recently created web view.
                val webView = RecordingWebView.instances.last()
                println("web view posted to ${webView.postedUrl}: ${webView.postedData}")
                step("clearPreloadedMraid", "HYPRCacheListener.clearPreloadedMraid('home_banner')")
                // The test prints whether clearing the placement destroyed that web view.
                println("web view destroyed: ${webView.wasDestroyCalled()}")
            }
    }
}
