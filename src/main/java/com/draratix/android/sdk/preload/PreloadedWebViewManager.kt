/*
 * Keeps preloaded MRAID web views keyed by placement name and acts as their removal listener:
 * removal cancels the hold job, optionally destroys the web view, then drops the entry.
 */
package com.draratix.android.sdk.preload

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope

/**
 * Class to manage our collection of [MraidPreloadedWebView]s, keyed by placement name.
 */
class PreloadedWebViewManager(
    internal val applicationContext: Context,
    internal val mraidWebViews: MutableMap<String, MraidPreloadedWebView> = mutableMapOf(),
    private val clientErrorController: ClientErrorController,
    internal val scope: CoroutineScope,
    internal val mraidWebViewFactory: MraidWebViewFactory = MraidPreloadedWebViewFactory(),
) : CoroutineScope by scope, MraidPreloadedWebView.PreloadedWebViewListener {

    override fun removePreloadedAd(placementName: String, destroyWebView: Boolean) {
        DraraTixLog.d("removing preloaded MRAID ad from set for $placementName")

        mraidWebViews[placementName]?.apply {
            // Stops a pending timer from later removing whatever entry then holds this placement
            // name.
            pageHoldJob?.cancel()
            pageHoldJob = null
        }

        if (destroyWebView) {
            // Runs before the map removal, which would lose the reference needed here.
            mraidWebViews[placementName]?.webView?.destroy()
        }

        mraidWebViews.remove(placementName)
    }

}
