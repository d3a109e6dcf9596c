package com.draratix.android.sdk.preload

import android.content.Context
import com.draratix.android.sdk.api.data.Ad
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.webview.DraraTixWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Class used to represent an active [DraraTixWebView] that is the same object used to first present the pre-cached
 * ad markup. Once [startPageHoldTimer] runs out, [listener] is asked to remove it and destroy its web view.
 */
class MraidPreloadedWebView(
    applicationContext: Context,
    /**
     * Name of the placement this web view was preloaded for.
     */
    val placementName: String,
    /**
     * Page hold time for this placement.
     */
    val pageHoldTime: Long,
    /**
     * Listener that manages the lifecycle of this [MraidPreloadedWebView].
     */
    val listener: PreloadedWebViewListener,
    /**
     * The [DraraTixWebView] holding the preloaded markup.
     */
    val webView: DraraTixWebView,
    private val scope: CoroutineScope,
) : CoroutineScope by scope {
    /**
     * The ad set for this preloaded web view, if any.
     */
    var adData: Ad? = null

    /**
     * Job that removes this preloaded web view through [listener] once the hold time ends.
     */
    var pageHoldJob: Job? = null

    /**
     * Models if we received a pageReady event for the preloadedWebview yet.
     */
    var pageReady = false

    /**
     * Functional interface used to propagate information about
     * the lifecycle handling of this [MraidPreloadedWebView].
     */
    fun interface PreloadedWebViewListener {
        /**
         * Called when removing a preloaded ad from the set.
         */
        fun removePreloadedAd(
            placementName: String,
            destroyWebView: Boolean,
        )
    }

    /**
     * Stays at -1 until a hold timer has been started.
     */
    private var expiryTime = -1L

    /**
     * Cancels a running [pageHoldJob] and starts a new one that asks [listener] to remove and destroy
     * this [MraidPreloadedWebView] after [holdTime] milliseconds.
     */
    fun startPageHoldTimer(holdTime: Long) {
        // Only one hold timer runs at a time. Restarting it replaces the old deadline.
        pageHoldJob?.cancel()
        // For example, started at 1000 ms with a holdTime of 5000 gives an expiry of 6000.
        expiryTime = System.currentTimeMillis() + holdTime
        pageHoldJob =
            launch {
                DraraTixLog.d("Starting Mraid Page Hold Timer for $holdTime")
                // A zero or negative holdTime does not wait, and cancelling the scope stops the
                // timer.
                delay(holdTime)
                DraraTixLog.d("Mraid Page Hold Timer timeout.")
                // Passing true makes the listener destroy the web view as well as remove it.
                listener.removePreloadedAd(placementName, true)
            }
    }
}
