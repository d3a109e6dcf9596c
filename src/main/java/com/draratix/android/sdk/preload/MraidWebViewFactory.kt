package com.draratix.android.sdk.preload

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Makes the web view that preloads an MRAID ad for a placement.
 */
interface MraidWebViewFactory {
    fun create(
        applicationContext: Context,
        placementName: String,
        pageHoldTime: Long,
        preloadedWebViewListener: MraidPreloadedWebView.PreloadedWebViewListener,
        scope: CoroutineScope
    ): MraidPreloadedWebView
}
