/*
 * Builds MraidPreloadedWebView instances for the preload manager, pairing each one with a new
 * DraraTixWebView made from the application context.
 */
package com.draratix.android.sdk.preload

import android.content.Context
import com.draratix.android.sdk.webview.DraraTixWebView
import kotlinx.coroutines.CoroutineScope

/**
 * Passes the placement name, hold time, listener and scope through unchanged; only the web view is
 * created here.
 */
internal class MraidPreloadedWebViewFactory : MraidWebViewFactory {
    /**
     * Every call builds a fresh DraraTixWebView, so preloaded views never share a web view.
     */
    override fun create(
        applicationContext: Context,
        placementName: String,
        pageHoldTime: Long,
        preloadedWebViewListener: MraidPreloadedWebView.PreloadedWebViewListener,
        scope: CoroutineScope
    ): MraidPreloadedWebView = MraidPreloadedWebView(
            applicationContext,
            placementName,
            pageHoldTime,
            preloadedWebViewListener,
            DraraTixWebView(applicationContext),
            scope
        )
}
