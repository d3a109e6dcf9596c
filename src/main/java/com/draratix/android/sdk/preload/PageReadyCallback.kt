/*
 * Marks a preloaded MRAID web view as page-ready when invoked as a no-argument callback, and logs
 * its placement.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.utility.DraraTixLog

internal class PageReadyCallback(private val webView: MraidPreloadedWebView) : () -> Unit {

    override fun invoke() {
        DraraTixLog.d("pageReady called for Preloaded Mraid ${webView.placementName}")
        webView.pageReady = true
    }
}
